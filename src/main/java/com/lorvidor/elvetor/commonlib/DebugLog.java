/*
 * Every form of logging funnels into d(tag, msg); the one-argument forms use the tag DebugLog.
 */
package com.lorvidor.elvetor.commonlib;

import android.util.Log;

/**
 * Debug logging to logcat, on only while debug is set (the local test switch turns it on).
 */
public final class DebugLog {
    private static final String TAG = "DebugLog";
    /**
     * volatile so a switch flipped through setDebug on one thread takes effect for logging on
     * others at once.
     */
    private static volatile boolean sDebug;

    private DebugLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // A null message is skipped as well, and nothing is kept for later when debug is off.
        if (sDebug && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void printWithTag(String tag, String msg) {
        d(tag, msg);
    }
}
