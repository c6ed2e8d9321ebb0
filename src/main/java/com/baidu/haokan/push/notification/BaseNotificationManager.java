/*
 * Registers one high-importance notification channel with the system NotificationManager and keeps
 * the manager for later use, while subclasses supply only the channel id and name through the two
 * abstract getters. The constructor looks up the service and registers the channel at once.
 * getNotificationManager repeats that lookup lazily only when the stored reference is null, which
 * happens after initNotificationManager caught an error.
 */
package com.baidu.haokan.push.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;

@SuppressWarnings("unused")
public abstract class BaseNotificationManager {

    /**
     * Null when initialization threw; getNotificationManager then retries the lookup and channel
     * registration.
     */
    public NotificationManager mNotificationManager;

    @SuppressLint("NewApi")
    public BaseNotificationManager(Context context) {
        mNotificationManager = initNotificationManager(context);
    }

    public NotificationManager getNotificationManager(Context context) {
        if (null == mNotificationManager) {
            mNotificationManager = initNotificationManager(context);
        }

        return mNotificationManager;
    }

    @SuppressLint("NewApi")
    public NotificationManager initNotificationManager(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel is registered only when the service exists, the device runs Android 8.0
            // (API 26) or newer and the app targets API 26 or higher; otherwise the manager is
            // returned with no channel created.
            if (null != notificationManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ApplicationInfo targetApplicationInfo = context.getApplicationInfo();
                if (targetApplicationInfo.targetSdkVersion >= 26) {
                    String channelId = getChannelId();
                    String channelName = getChannelName();
                    NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    channel.setShowBadge(true);
                    channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    notificationManager.createNotificationChannel(channel);
                }
            }
            return notificationManager;
        } catch (Throwable e) {
            if (PushController.isDebug())
                PushLogger.info("HKNotificationManager:getNotificationManager:e:" + e.toString());
            return null;
        }
    }

    public abstract String getChannelId();

    public abstract String getChannelName();

    /**
     * Concrete manager with a fixed channel id, the same id NotificationHelper falls back to.
     */
    public static class DefaultNotificationManager extends BaseNotificationManager {

        public DefaultNotificationManager(Context context) {
            super(context);
        }

        @Override
        public String getChannelId() {
            return "com.baidu.haokan.push.channel";
        }

        @Override
        public String getChannelName() {
            return "消息中心";
        }

    }
}
