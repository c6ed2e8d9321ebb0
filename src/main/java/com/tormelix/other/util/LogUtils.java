/*
 * Static wrappers over android.util.Log. log and logWithTag write at info level, debug and d at
 * debug level, and print at verbose. Every method passes the message through String.valueOf, so a
 * null message is logged as "null".
 */
package com.tormelix.other.util;

import android.util.Log;

/**
 * Debug logging for the editor modules, under one tag.
 */
public final class LogUtils {
    public static final String TAG = "ugc";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
