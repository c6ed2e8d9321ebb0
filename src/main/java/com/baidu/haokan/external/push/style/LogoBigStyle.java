/*
 * Video-thumbnail style variant with its own expanded layout, used only when bigImage is set. The
 * icon frame is hidden after the parent has filled the view.
 */
package com.baidu.haokan.external.push.style;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.lorvidor.elvetor.R;

public class LogoBigStyle extends VideoThumbStyle {
    public transient /* synthetic */ FieldHolder $fh;

    public LogoBigStyle(Context context) {
        super(context);
    }

    @Override
    public int getBigLayoutId() {
        // Returning 0 tells the base class to build no expanded view.
        if (bigImage == null) return 0;
        return R.layout.notification_logo_big2_view;
    }

    @Override
    public void customizeBigContentView(RemoteViews bigContentView) {
        super.customizeBigContentView(bigContentView);
        bigContentView.setViewVisibility(R.id.notifi_icon_iv_fl, View.GONE);
    }
}
