package com.zalretor.android.kernel.log;

import android.util.Log;

/**
 * Debug log of the kernel's token provider.
 */
public final class Logger {
    private static final String TAG = "kernel";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
