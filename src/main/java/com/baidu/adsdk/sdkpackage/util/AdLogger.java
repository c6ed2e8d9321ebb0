package com.baidu.adsdk.sdkpackage.util;

import android.util.Log;

/**
 * The reward-ad SDK's log: debug lines only while DEBUG is on, errors always.
 */
public final class AdLogger {
    public static boolean DEBUG = false;

    private AdLogger() {
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
