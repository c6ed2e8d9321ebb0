/*
 * Glide target that shows a finished bitmap in the ImageView given at construction;
 * LandImageUtils.loadCover uses it as the end point of cover loads.
 */
package com.baidu.haokan.app.feature.land;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class BitmapViewTarget extends SimpleTarget<Bitmap> {
    private final ImageView view;

    public BitmapViewTarget(ImageView imageView) {
        this.view = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        view.setImageBitmap(resource);
    }
}
