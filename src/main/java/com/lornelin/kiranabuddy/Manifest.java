/*
 * Declares the app's C2D_MESSAGE and MAPS_RECEIVE permission names as string constants under the
 * package's namespace.
 */
package com.lornelin.kiranabuddy;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.lornelin.kiranabuddy.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.lornelin.kiranabuddy.permission.MAPS_RECEIVE";
    }
}
