/*
 * Glide target that passes a loaded bitmap to the BitmapCallback held by its BitmapLoadTask, or
 * passes null when the load fails; with a null callback both outcomes do nothing.
 */
package com.baidu.haokan.external.push.style.builder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * glide 图片下载
 */
public class BitmapTarget extends SimpleTarget<Bitmap> {
    public final BitmapLoadTask task;

    public BitmapTarget(BitmapLoadTask task) {
        this.task = task;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (task.callback != null) {
            task.callback.onBitmapReady(resource);
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (task.callback != null) {
            // On failure the callback still runs, with null, so the notification chain goes on and
            // simply lacks this image.
            task.callback.onBitmapReady(null);
        }
    }
}
