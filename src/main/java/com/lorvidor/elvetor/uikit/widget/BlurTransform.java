/*
 * Works as a Glide bitmap transformation. The result keeps the source's size, not outWidth and
 * outHeight, and the radius goes into the disk cache key.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Blurs a loaded picture: shrunk by the radius, then scaled back up with filtering. */
public class BlurTransform extends BitmapTransformation {
    private final int radius;

    public BlurTransform(Context context, int radius) {
        // The radius is clamped to at least 1, so the divisions in transform never divide by zero.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A 1080x720 picture with radius 10 shrinks to 108x72; Math.max keeps each side at least 1
        // pixel.
        int w = Math.max(1, toTransform.getWidth() / radius), h = Math.max(1, toTransform.getHeight() / radius);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("BlurTransform" + radius).getBytes());
    }
}
