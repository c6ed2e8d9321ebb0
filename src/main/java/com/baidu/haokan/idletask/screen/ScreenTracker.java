/*
 * Keeps a static flag of whether the screen is on, updated by one receiver instance made when the
 * class loads; the flag starts true and changes only when a screen-on or screen-off broadcast
 * reaches that receiver.
 */
package com.baidu.haokan.idletask.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;

public class ScreenTracker {
    public static BroadcastReceiver screenReceiver;
    public static boolean screenOn = true;

    static {
        screenReceiver = new ScreenBroadcastReceiver();
    }

    public static class ScreenBroadcastReceiver extends BroadcastReceiver {
        public ScreenBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and intents with no action are ignored, leaving screenOn unchanged.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("android.intent.action.SCREEN_ON".equals(action)) {
                LogUtils.d("ScreenBroadcastReceiver", "Screen on");
                screenOn = true;
            } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                LogUtils.d("ScreenBroadcastReceiver", "Screen off");
                screenOn = false;
            } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                LogUtils.d("ScreenBroadcastReceiver", "ACTION_USER_PRESENT");
            }
        }
    }
}
