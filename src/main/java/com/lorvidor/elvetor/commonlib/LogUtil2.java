/*
 * The debug-level overloads (debug, log, logDetail, print) all pass through debug(String, String),
 * so DebugLog.isDebug() is checked in one place. String.valueOf turns a null message into the text
 * "null".
 */
package com.lorvidor.elvetor.commonlib;

import android.util.Log;

/**
 * Tagged logcat output. Debug and detail lines follow DebugLog's switch; info and errors are always
 * written.
 */
public final class LogUtil2 {

    private LogUtil2() {
    }

    public static void debug(String tag, String msg) {
        if (DebugLog.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, boolean value) {
        debug(tag, String.valueOf(value));
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, int value) {
        debug(tag, String.valueOf(value));
    }

    public static void logDetail(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
