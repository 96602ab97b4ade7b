/*
 * Holds one constant: the C2D_MESSAGE permission name for this package.
 */
package com.zentevio.frases_humor;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zentevio.frases_humor.permission.C2D_MESSAGE";
    }
}
