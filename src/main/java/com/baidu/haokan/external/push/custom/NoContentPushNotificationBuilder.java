/*
 * Variant of the multi-content builder for pushes without a description: it hides the description
 * view and lets the title wrap to two lines.
 */
package com.baidu.haokan.external.push.custom;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class NoContentPushNotificationBuilder extends MultiContentPushNotificationBuilder {

    @Override
    public Notification construct(Context context) {
        LogUtils.info("PushConfig", "-----NoContentPushNotificationBuilder---construct----------");
        Notification notify = super.construct(context);
        RemoteViews rv = notify.contentView;
        // This runs after the parent made the description visible, so GONE wins here and the title
        // can use the freed space.
        rv.setInt(R.id.notifi_title_tv, "setMaxLines", 2);
        rv.setViewVisibility(R.id.notifi_des_tv, View.GONE);
        return notify;
    }
}
