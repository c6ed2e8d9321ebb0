/*
 * Handles clicks and removals on an ad install notification. It reads the report parameter,
 * download path, notification id and package name from the intent, then reports the event through
 * the AdNotificationManager singleton. Both click actions also start the APK install. The button
 * click also collapses the status bar and cancels the notification.
 */
package com.baidu.fc.sdk;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 安装通道上报点击
 */

public class AdInstallNotificationReceiver extends BroadcastReceiver {
    public static final String RECEIVER_ACTION_REMOVE_ITEM = "com.baidu.haokan.ad.action.REMOVE_ITEM";
    public static final String RECEIVER_ACTION_CLICK_ITEM = "com.baidu.haokan.ad.action.CLICK_ITEM";
    public static final String RECEIVER_ACTION_CLICK_BUTTON = "com.baidu.haokan.ad.action.CLICK_BUTTON";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String value = intent.getStringExtra("extra_param");
        String filePath = intent.getStringExtra("download_path");
        // -1 is the default when the intent has no notificationId, and the button branch checks
        // for it before cancelling anything.
        int notificationId = intent.getIntExtra("notificationId", -1);
        String packageName = intent.getStringExtra("packageName");
        // Any action other than the three constants falls through to default and does nothing.
        switch (action) {
            case RECEIVER_ACTION_CLICK_ITEM:
                // 上报点击item
                AdNotificationManager.getInstance().logEvent(Als.Type.FREE_CLICK, "ad_notification_item_click", "", value);
                // 安装APK
                AdNotificationManager.getInstance().installApk(context, filePath, packageName, value);
                break;
            case RECEIVER_ACTION_CLICK_BUTTON:
                // 上报点击按钮
                AdNotificationManager.getInstance().logEvent(Als.Type.FREE_CLICK, "ad_notification_btn_click", "", value);
                // 安装APK
                AdNotificationManager.getInstance().installApk(context, filePath, packageName, value);
                // 折叠状态栏
                AdNotificationManager.getInstance().collapseStatusBar(context);
                // The notification is cancelled only for the button click; a body click leaves it
                // in place.
                if (notificationId != -1) {
                    ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
                }

                break;
            case RECEIVER_ACTION_REMOVE_ITEM:
                // 上报移除通知
                AdNotificationManager.getInstance().logEvent(Als.Type.FREE_CLICK, "ad_notification_remove", "", value);
                break;
            default:
                break;
        }

    }
}
