/*
 * Writes info and error lines under the tag "lib"; String.valueOf logs a null message as "null"
 * instead of throwing.
 */
package com.zalretor.android.lib.util;

import android.util.Log;

/**
 * Debug log of the library modules.
 */
public final class L {
    private static final String TAG = "lib";

    private L() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
