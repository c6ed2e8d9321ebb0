/*
 * Gates Android logcat output for the player behind one shared static level, and prefixes every
 * message with the calling thread's id. setIsDebug picks the level, each method compares it
 * against its own threshold, and the one-argument overloads use the shared tag. Exceptions are
 * first turned into a multi-line string by formatThrowable and then sent down the error path.
 */
package com.baidu.haokan.player.f;

import android.util.Log;

public class PlayerLog {
    public static boolean sIsDebug = false;
    /**
     * Each method logs only when this value is above its threshold: d needs more than 4, i more
     * than 3, w more than 2, and e more than 1.
     */
    public static int logLevel = 1;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
        // Debug sets 6, which passes every threshold. Otherwise the level is 1, which passes none,
        // so even error messages are dropped.
        if (isDebug) {
            logLevel = 6;
        } else {
            logLevel = 1;
        }
    }

    public static void d(String msg) {
        PlayerLog.d(TAG, msg);
    }

    public static void d(final String tag, final String msg) {
        if (logLevel > 4) {
            Log.d(tag, "thread Id: " + Thread.currentThread().getId() + " " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel > 3) {
            Log.i(tag, "thread Id: " + Thread.currentThread().getId() + " " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel > 2) {
            Log.w(tag, "thread Id: " + Thread.currentThread().getId() + " " + msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(Exception e) {
        e(TAG, e);
    }

    public static void e(String tag, Exception e) {
        // A null exception is dropped before any formatting happens.
        if (e == null) {
            return;
        }
        // The message argument is null, so the logged text starts directly at the " Called:" line
        // with no header.
        e(tag, formatThrowable(null, e));
    }

    public static void e(String tag, String msg) {
        if (logLevel > 1) {
            Log.e(tag, "thread Id: " + Thread.currentThread().getId() + " " + msg);
        }
    }

    /**
     * Builds the optional message line, then the exception's toString, then one tab-indented "at"
     * line per stack frame. With both arguments null the result is an empty string.
     */
    public static String formatThrowable(String msg, Exception e) {
        StringBuilder sb = new StringBuilder();
        if (msg != null) {
            sb.append(msg).append("\n");
        }

        if (e != null) {
            StackTraceElement[] st = e.getStackTrace();
            sb.append(" Called: " + e.toString()).append("\n");
            for (int i = 0; i < st.length; ++i) {
                sb.append("\t").append("at ").append(st[i].toString()).append("\n");
            }
        }
        return sb.toString();
    }

    // The players' files call these longer names for the same levels.
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(Exception e) {
        e(e);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    static final String TAG = "hk_player";
}
