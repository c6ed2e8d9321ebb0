// Stand-in for the maker's push SDK: a notification drawn from the app's own layout, whose icon,
// title and text views are named by id.
package com.baidu.android.pushservice;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

public class CustomPushNotificationBuilder extends PushNotificationBuilder {
    public final int layoutId;
    public final int layoutIconId;
    public final int layoutTitleId;
    public final int layoutTextId;
    public int layoutIconDrawable;

    public CustomPushNotificationBuilder(int layoutId, int layoutIconId, int layoutTitleId, int layoutTextId) {
        this.layoutId = layoutId;
        this.layoutIconId = layoutIconId;
        this.layoutTitleId = layoutTitleId;
        this.layoutTextId = layoutTextId;
    }

    public void setLayoutDrawable(int drawable) {
        layoutIconDrawable = drawable;
    }

    @Override
    public Notification construct(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        if (layoutIconDrawable != 0) {
            views.setImageViewResource(layoutIconId, layoutIconDrawable);
        }
        views.setTextViewText(layoutTitleId, notificationTitle);
        views.setTextViewText(layoutTextId, notificationText);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(statusbarIcon)
                .setContentTitle(notificationTitle)
                .setContentText(notificationText)
                .setCustomContentView(views)
                .setDefaults(notificationDefaults)
                .build();
        notification.flags |= notificationFlags;
        // the custom layout, as the old notification API held it
        notification.contentView = views;
        return notification;
    }
}
