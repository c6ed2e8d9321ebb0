// Stand-in for the maker's push SDK: the plain notification (icon, title, text).
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder extends PushNotificationBuilder {
    @Override
    public Notification construct(Context context) {
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(statusbarIcon)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setDefaults(notificationDefaults)
                .build();
        notification.flags |= notificationFlags;
        return notification;
    }
}
