/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.telnero.hajiimranattari;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.telnero.hajiimranattari.permission.C2D_MESSAGE";
    }
}
