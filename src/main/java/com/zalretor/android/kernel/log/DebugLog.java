package com.zalretor.android.kernel.log;

import android.util.Log;

/**
 * Debug log of the kernel (core process and its providers).
 */
public final class DebugLog {
    private static final String TAG = "kernel";

    private DebugLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
