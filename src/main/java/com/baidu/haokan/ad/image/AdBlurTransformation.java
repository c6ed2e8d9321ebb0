/*
 * Glide bitmap transformation that shrinks the source by an integer sampling factor and then blurs
 * it with BlurHelper at a given radius. transform draws the source onto a pooled ARGB_8888 bitmap
 * through a scaled canvas. equals, hashCode and updateDiskCacheKey all derive from radius and
 * sampling, so Glide's caches keep blurs with different settings apart.
 */
package com.baidu.haokan.ad.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.haokan.widget.glide.BlurHelper;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class AdBlurTransformation extends BitmapTransformation {
    private static final String ID = "com.baidu.haokan.ad.image.AdBlurTransformation.1";
    public static byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * The no-argument constructor reads these when it runs, so changing them affects only
     * instances made afterwards.
     */
    public static int DEFAULT_RADIUS = 25;
    public static int DEFAULT_SAMPLING = 1;

    public int radius;
    public int sampling;

    public AdBlurTransformation() {
        this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    public AdBlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The output size depends only on the source and sampling, and outWidth and outHeight are
        // ignored: 1080x720 with sampling 4 gives 270x180. Sampling must be at least 1, since 0
        // throws ArithmeticException here.
        int scaledWidth = width / sampling;
        int scaledHeight = height / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/sampling makes the whole source fit the smaller bitmap, and
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        return BlurHelper.blur(bitmap, radius, true);
    }

    @Override
    public boolean equals(Object o) {
        // Instances compare equal only when radius and sampling match, so only those share cache
        // entries. The hash must use the same fields to match.
        return o instanceof AdBlurTransformation
                && ((AdBlurTransformation) o).radius == radius
                && ((AdBlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Equal radius and sampling give equal hashes, as equals requires; the defaults 25 and 1
        // add 25000 and 10 to the base.
        return 625542632 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "AdBlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds the fixed ID plus radius and sampling, so they separate disk cache
        // entries.
        messageDigest.update((ID + radius + "," + sampling).getBytes(CHARSET));
    }
}
