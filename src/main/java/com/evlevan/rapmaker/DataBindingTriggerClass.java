/*
 * Declares an empty public class with no fields or methods.
 */
package com.evlevan.rapmaker;

public class DataBindingTriggerClass {
}
