/*
 * Nests a permission class exposing one compile-time string constant for the app's permission
 * name.
 */
package com.evlevan.rapmaker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evlevan.rapmaker.permission.C2D_MESSAGE";
    }
}
