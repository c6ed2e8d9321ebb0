/*
 * Glide bitmap transformation that center-crops to the requested size and then rounds the corners.
 * equals, hashCode and the disk-cache key all depend on the radius, so Glide caches each radius
 * separately.
 */
package com.zalretor.live.utils.transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: crops the picture to the view and rounds its corners by a radius in
 * pixels.
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.zalretor.live.utils.transform.RoundedCornersTransform";

    private final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Cropping comes first so the rounding lands on the final edges; rounding before cropping
        // would let the crop cut the rounded corners away.
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Radius 8 gives ID.hashCode() * 31 + 8; equal radii give equal hashes, matching equals.
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key bytes are the ID followed by the radius digits, e.g. the ID plus "8"; without
        // the radius, cached results of different radii would collide.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
