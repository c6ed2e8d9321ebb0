/*
 * Static checks of Build.VERSION.SDK_INT against fixed API levels.
 */
package com.baidu.fc.devkit;

import android.os.Build;

/**
 * Checks on the device's API level.
 */
public class VersionUtils {

    /**
     * Tests equality, so it holds only on that exact level, unlike the at-least checks of
     * hasNougatMR1 and hasOreo.
     */
    public static boolean isGingerbread() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isGingerbreadmr1() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1;
    }

    public static boolean hasNougatMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
