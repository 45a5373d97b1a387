/*
 * Holds the string constant for this package's C2D_MESSAGE permission name.
 */
package com.elnovel.salatMaroct;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.elnovel.salatMaroct.permission.C2D_MESSAGE";
    }
}
