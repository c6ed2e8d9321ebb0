package com.renrenix.utils;

import android.util.Log;

/**
 * Logging of the render library. Debug lines are written only while logging is enabled; errors always.
 */
public class LogUtils {
    private static volatile boolean logEnabled = false;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void log(String tag, String format, Object... args) {
        if (!logEnabled) {
            return;
        }
        Log.d(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
