package com.zalretor.android.log;

import android.util.Log;

/**
 * Log of errors worth a look.
 */
public final class ErrorLog {
    private static final String TAG = "error";

    private ErrorLog() {
    }

    public static void log(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
