package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A MarginImageSpan whose image comes from a url: the placeholder resource shows until Glide has
 * loaded the image, which then takes the placeholder's size and shows from the next redraw.
 */
public class GlideImageSpan extends MarginImageSpan {
    private Drawable loaded;

    public GlideImageSpan(Context context, int placeholderRes, String url, int verticalAlignment) {
        super(context, placeholderRes, verticalAlignment);
        Glide.with(context.getApplicationContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                resource.setBounds(GlideImageSpan.super.getDrawable().getBounds());
                loaded = resource;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                loaded = null;
            }
        });
    }

    @Override
    public Drawable getDrawable() {
        return loaded != null ? loaded : super.getDrawable();
    }
}
