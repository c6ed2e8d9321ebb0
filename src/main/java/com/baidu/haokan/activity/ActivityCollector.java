/*
 * Sends a detail-page lifecycle event (onStart or onStop) as the DetailLifecycle extra under a
 * fixed action, only when the isDomaliy flag is true, and only to receivers that hold the named
 * permission.
 */
package com.baidu.haokan.activity;

import android.app.Activity;
import android.content.Intent;

public class ActivityCollector {

    public static void notifyStart(Activity context, boolean isDomaliy) {
        // When the flag is false nothing is broadcast, so callers can pass it unconditionally.
        if (!isDomaliy ) {
            return;
        }
        sendLifecycleBroadcast(context, "onStart");
    }

    public static void notifyStop(Activity context, boolean isDomaliy) {
        if (!isDomaliy) {
            return;
        }
        sendLifecycleBroadcast(context, "onStop");
    }

    public static void sendLifecycleBroadcast(Activity context, String action) {
        Intent intent = new Intent();
        intent.putExtra("DetailLifecycle", action);
        intent.setAction("com.baidu.haokan.live.action.detail_broadcast");
        context.sendBroadcast(intent, "com.baidu.haokan.live.sdk.permission.DETAIL_BROADCAST");
    }
}
