/*
 * A broadcast receiver that starts PushService when it receives any of eleven system actions: boot
 * completed, connectivity change, date change, media mounted or unmounted, user present, screen
 * off or on, package added, and power connected or disconnected. A null context or intent, an
 * empty action, or any other action is ignored. Each branch logs the action name and then starts
 * the service. Errors from startService are caught inside the helper, so a refused start does not
 * stop the broadcast from completing.
 */
package com.lorvidor.elvetor.push.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorvidor.elvetor.push.PushService;

public class UHMessageReceiver extends BroadcastReceiver {

    /**
     * Uses an explicit intent to PushService. If startService throws, for example when the
     * platform refuses a start from the background, the stack trace is printed and the method
     * returns normally.
     */
    private void startPushService(Context context) {
        if (context == null) return;
        try {
            Intent intent = new Intent(context, PushService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The guard returns before any work, so a missing context or intent never reaches
        // startService.
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if(TextUtils.isEmpty(action)){
            return;
        }

        // The branches exclude one another, so one broadcast starts the service at most once.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            try {
                Log.e("UHMessageReceiver", "ACTION_BOOT_COMPLETED");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            try {
                Log.e("UHMessageReceiver", "CONNECTIVITY_ACTION");
                startPushService(context);

            } catch (Exception e2) {
            }
        } else if (Intent.ACTION_DATE_CHANGED.equals(action)) {
            try {
                Log.e("UHMessageReceiver", "ACTION_DATE_CHANGED");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            try {
                Log.e("UHMessageReceiver", "ACTION_MEDIA_MOUNTED");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
            try {
                Log.e("UHMessageReceiver", "ACTION_MEDIA_UNMOUNTED");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            try {
                Log.e("UHMessageReceiver", "ACTION_USER_PRESENT");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            try {
                Log.e("UHMessageReceiver", "ACTION_SCREEN_OFF");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            try {
                Log.e("UHMessageReceiver", "ACTION_SCREEN_ON");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            try {
                Log.e("UHMessageReceiver", "ACTION_PACKAGE_ADDED");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if(Intent.ACTION_POWER_CONNECTED.equals(action)){
            try {
                Log.e("UHMessageReceiver", "ACTION_POWER_CONNECTED");
                startPushService(context);
            } catch (Exception e) {
            }
        } else if(Intent.ACTION_POWER_DISCONNECTED.equals(action)){
            try {
                Log.e("UHMessageReceiver", "ACTION_POWER_DISCONNECTED");
                startPushService(context);
            } catch (Exception e) {
            }
        }
    }
}
