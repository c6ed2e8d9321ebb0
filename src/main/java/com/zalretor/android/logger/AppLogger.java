package com.zalretor.android.logger;

import android.util.Log;

/**
 * Debug log of the app modules.
 */
public final class AppLogger {
    private static final String TAG = "app";

    private AppLogger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
