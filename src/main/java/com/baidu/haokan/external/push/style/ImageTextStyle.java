/*
 * Fills a small-thumbnail notification layout with title, description and icon, and reuses the
 * same filling for the expanded view. The inherited contentLayoutId and bigLayoutId values are
 * applied as text colors to the title and description, but only when they are nonzero.
 */
package com.baidu.haokan.external.push.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lorvidor.elvetor.R;

public class ImageTextStyle extends NotificationStyle {
    public ImageTextStyle(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.notification_small_thumb_view;
    }

    @Override
    public int getBigLayoutId() {
        return 0;
    }


    @Override
    public void customizeContentView(RemoteViews views) {
        if (contentLayoutId != 0) {
            views.setTextColor(R.id.notifi_title_tv, contentLayoutId);
        }
        if (bigLayoutId != 0) {
            views.setTextColor(R.id.notifi_des_tv, bigLayoutId);
        }
        // With no title, the title row is hidden and the description may use two lines to fill the
        // space. The block below mirrors this for an empty description.
        if (TextUtils.isEmpty(mTitleText)) {
            views.setViewVisibility(R.id.notifi_title_tv, View.GONE);
            views.setInt(R.id.notifi_des_tv, "setMaxLines", 2);
        } else {
            views.setViewVisibility(R.id.notifi_title_tv, View.VISIBLE);
            views.setTextViewText(R.id.notifi_title_tv, mTitleText);
        }

        if (TextUtils.isEmpty(mContentText)) {
            views.setViewVisibility(R.id.notifi_des_tv, View.GONE);
            views.setInt(R.id.notifi_title_tv, "setMaxLines", 2);
        } else {
            views.setViewVisibility(R.id.notifi_des_tv, View.VISIBLE);
            views.setTextViewText(R.id.notifi_des_tv, mContentText);
        }

        // Without a bitmap, the app icon is shown, so the image slot is never left empty.
        if (largeIcon != null) {
            views.setImageViewBitmap(R.id.notifi_icon_iv, largeIcon);
        } else {
            views.setImageViewResource(R.id.notifi_icon_iv, R.drawable.app_icon);
        }
    }

    @Override
    public void customizeBigContentView(RemoteViews views) {
        // The expanded view gets exactly the same content as the collapsed one.
        customizeContentView(views);
    }
}
