/*
 * Declares an empty public class with no fields, constructors beyond the default, or methods.
 */
package com.evlevan.rapmaker;

public class DataBindingInfo {
}
