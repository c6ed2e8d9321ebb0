/*
 * Builds push notifications from a custom layout with icon, title and description views. It shows
 * the description and recolors both texts with colors from the helper. The no-content and no-title
 * builders extend this class and change the notification after this construct has run.
 */
package com.baidu.haokan.external.push.custom;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class MultiContentPushNotificationBuilder extends CustomPushNotificationBuilder {
    public MultiContentPushNotificationBuilder() {
        super(R.layout.notification_push_custom_view,
                R.id.notifi_icon_iv, R.id.notifi_title_tv, R.id.notifi_des_tv);
        setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        setNotificationDefaults(Notification.DEFAULT_ALL);
        setStatusbarIcon(PushGuideHelper.getStatusbarIconRes());
        setLayoutDrawable(R.drawable.app_icon);
    }

    @Override
    public Notification construct(Context context) {
        LogUtils.info("PushConfig", "-----MultiContentPushNotificationBuilder---construct----------");
        int titleColor = PushGuideHelper.getPushTitleColor();
        int desColor = PushGuideHelper.getDescColor();
        // Both colors are read before the parent builds the notification.
        Notification notify = super.construct(context);
        RemoteViews rv = notify.contentView;
        // The description is made visible here, and subclasses that hide it do so after this call,
        // so their setting wins.
        rv.setViewVisibility(R.id.notifi_des_tv, View.VISIBLE);
        // A color of 0 means the helper found none, so the text keeps the layout's default color.
        if (titleColor != 0) {
            rv.setTextColor(R.id.notifi_title_tv, titleColor);
        }
        if (desColor != 0) {
            rv.setTextColor(R.id.notifi_des_tv, desColor);
        }
        return notify;
    }
}
