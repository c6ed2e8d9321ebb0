/*
 * Variant of the multi-content builder that hides the title view, so only the icon and the colored
 * description show.
 */
package com.baidu.haokan.external.push.custom;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;

public class NoTitlePushNotificationBuilder extends MultiContentPushNotificationBuilder {

    @Override
    public Notification construct(Context context) {
        LogUtils.info("PushConfig", "----NoTitlePushNotificationBuilder----construct----------");
        Notification notify = super.construct(context);
        RemoteViews rv = notify.contentView;
        // The parent has already colored the title, so hiding it here leaves that color unseen.
        rv.setViewVisibility(R.id.notifi_title_tv, View.GONE);
        return notify;
    }

}
