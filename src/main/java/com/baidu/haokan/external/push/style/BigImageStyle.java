/*
 * Image-text notification style whose expanded view shows bigImage in its own container with the
 * small icon hidden; the expanded view is built only when an image is set.
 */
package com.baidu.haokan.external.push.style;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.lorvidor.elvetor.R;

public class BigImageStyle extends ImageTextStyle {
    public transient /* synthetic */ FieldHolder $fh;

    public BigImageStyle(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public int getBigLayoutId() {
        // Returning 0 without an image makes the base class skip the expanded custom view.
        if (bigImage == null) return 0;
        return R.layout.notification_big_view;
    }

    @Override
    public void customizeBigContentView(RemoteViews bigContentView) {
        super.customizeBigContentView(bigContentView);
        // These lines run after the parent's setup, so these visibility changes take effect over
        // it.
        bigContentView.setViewVisibility(R.id.notifi_big_container, View.VISIBLE);
        bigContentView.setViewVisibility(R.id.notifi_icon_iv, View.GONE);
        bigContentView.setImageViewBitmap(R.id.notifi_big_iv, bigImage);
    }
}
