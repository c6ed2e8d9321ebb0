/*
 * Adds a time label, app-name coloring and a play icon on top of the inherited content filling,
 * using a logo small-thumb layout.
 */
package com.baidu.haokan.external.push.style;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.haokan.external.push.guide2.PushGuideHelper;
import com.lorvidor.elvetor.R;

import java.util.Date;

public class VideoStyle extends BigImageStyle {
    public String timeText;
    public boolean playIconVisible = true;

    public VideoStyle(Context context) {
        super(context);
        init();
    }

    /**
     * The time text is formatted once, at construction, so it shows creation time unless the
     * public field is reassigned.
     */
    private void init() {
        timeText = PushGuideHelper.formatDate(new Date());
    }

    @Override
    public void customizeContentView(RemoteViews views) {
        super.customizeContentView(views);
        // A nonzero bigLayoutId value is applied as the text color of both the time and app-name
        // labels.
        if (bigLayoutId != 0) {
            views.setTextColor(R.id.notifi_time_tv, bigLayoutId);
            views.setTextColor(R.id.notifi_app_name_tv, bigLayoutId);
        }
        views.setTextViewText(R.id.notifi_time_tv, timeText);
        // Without a large icon, the play flag is cleared for good, so later calls keep the icon
        // hidden even if a bitmap is added.
        if (largeIcon == null) {
            playIconVisible = false;
        }
        views.setViewVisibility(R.id.notifi_play_iv, playIconVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.notification_logo_small_thumb_view;
    }

}
