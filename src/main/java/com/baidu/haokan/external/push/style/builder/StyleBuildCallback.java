/*
 * First callback in the image chain: it holds the style and customView flag chosen by applyStyle
 * and starts the second load once the thumbnail arrives.
 */
package com.baidu.haokan.external.push.style.builder;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.haokan.external.push.style.NotificationStyle;

public class StyleBuildCallback implements NotificationBuilder.BitmapCallback {
    public final NotificationBuilder builder;
    public final Context context;
    public final boolean customView;
    public final NotificationStyle style;

    public StyleBuildCallback(NotificationBuilder builder, Context context, boolean customView, NotificationStyle style) {
        this.builder = builder;
        this.context = context;
        this.customView = customView;
        this.style = style;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The thumbnail, which may be null, travels inside StyleBitmapCallback; if largeIconUrl is
        // empty, that callback runs at once with null.
        NotificationBuilder.fetchBitmap(builder, context, builder.largeIconUrl, new StyleBitmapCallback(this, bitmap));
    }
}
