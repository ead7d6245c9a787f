/*
 * Permission name strings kept as constants, so callers avoid repeating the literals.
 */
package com.evvonia;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.evvonia.permission.C2D_MESSAGE";
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}
