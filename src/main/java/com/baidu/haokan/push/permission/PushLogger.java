package com.baidu.haokan.push.permission;

import android.util.Log;

/**
 * The push module's log: one tag for every push message.
 */
public class PushLogger {
    public static final String TAG = "HaokanPush";

    public static void info(String message) {
        Log.i(TAG, message == null ? "null" : message);
    }
}
