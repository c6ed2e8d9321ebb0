/*
 * Static SDK-level checks, each true on the named release or any later one.
 */
package com.baidu.rm.utils;

import android.os.Build;

/**
 * Which Android release the device runs.
 */
public class VersionUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
