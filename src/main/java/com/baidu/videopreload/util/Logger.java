/*
 * Writes to Android's log under the fixed tag Video_Cache and folds the caller's tag and thread
 * name into the message. info and debug print only when enabled is set, while error and logError
 * always print.
 */
package com.baidu.videopreload.util;

import android.util.Log;

/**
 * 日志记录类
 */
public class Logger {
    public static boolean enabled;



    public static void error(String tag, String message, Throwable throwable) {
        Log.e("Video_Cache", format(tag, message), throwable);
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i("Video_Cache", format(tag, message));
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d("Video_Cache", format(tag, message));
        }
    }
    public static void logError(String tag,String message){
        Log.e("Video_Cache",format(tag,message));
    }
    /**
     * For example, on thread "main" with tag "A" and message "m" the result is "{main}[A] m".
     */
    public static String format(String tag, String message) {
        return "{" + Thread.currentThread().getName() + "}" + "[" + tag + "] " + message;
    }
}
