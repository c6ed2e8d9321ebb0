/*
 * Thin wrappers over android.util.Log that print only when the static logLevel passes a per-method
 * threshold: d needs more than 4, i more than 3, w more than 2, e more than 1. With the default
 * level of 1 nothing prints; at level 3 only w and e print. The long-named methods simply delegate
 * to the short ones.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.util.Log;

public class VideoLog {
    public static int logLevel = 1;
    public static boolean debugEnabled = false;

    public static void d(String tag, String msg) {
        if (logLevel > 4) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel > 3) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel > 2) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (logLevel > 1) {
            Log.e(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void touch() {
    }

}
