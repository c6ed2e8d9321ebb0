// Stand-in for the maker's push SDK: builds the notification a pushed message is shown with.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;

public abstract class PushNotificationBuilder {
    public static final String CHANNEL_ID = "push";

    public int statusbarIcon = android.R.drawable.stat_notify_chat;
    public int notificationFlags = Notification.FLAG_AUTO_CANCEL;
    public int notificationDefaults = Notification.DEFAULT_ALL;
    public String notificationTitle;
    public String notificationText;

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setNotificationTitle(String title) {
        notificationTitle = title;
    }

    public void setNotificationText(String text) {
        notificationText = text;
    }

    public abstract Notification construct(Context context);
}
