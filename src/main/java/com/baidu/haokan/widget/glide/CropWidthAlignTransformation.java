/*
 * A Glide transformation that scales the image uniformly so its width matches the target, and
 * keeps the top part up to the target height. It has no settings, so every instance is equal and
 * all share one cache key.
 */
package com.baidu.haokan.widget.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Scales the image to the target's width and keeps its top: whatever is taller than the target is
 * cut from the bottom.
 */
public class CropWidthAlignTransformation extends BitmapTransformation {
    public static final String ID = "com.baidu.haokan.widget.glide.CropWidthAlignTransformation.1";

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float scale = outWidth / (float) toTransform.getWidth();
        int scaledHeight = Math.round(toTransform.getHeight() * scale);
        // A 200×400 source for a 100×150 target scales by 0.5 to 100×200 and is cut to 150 high; a
        // scaled image shorter than the target keeps its own height.
        int height = Math.min(outHeight, scaledHeight);
        Bitmap result = pool.get(outWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        // There is no translation: the image is drawn from the top-left, so only the bottom is
        // cut.
        matrix.setScale(scale, scale);
        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropWidthAlignTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
    }
}
