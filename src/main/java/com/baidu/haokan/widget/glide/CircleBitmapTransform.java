/*
 * A Glide transformation that centre-crops the image to a square on its shorter side and paints
 * that square as a circle, optionally outlined. The border settings are fixed at construction and
 * feed equals, hashCode and the disk cache key, so results with different borders are cached
 * apart.
 */
package com.baidu.haokan.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Crops the image to a centred circle, optionally ringed by a border (width in px, colour).
 */
public class CircleBitmapTransform extends BitmapTransformation {
    public static final String ID = "com.baidu.haokan.widget.glide.CircleBitmapTransform.1";

    public final int borderWidth;
    public final int borderColor;

    public CircleBitmapTransform(Context context) {
        this(context, 0, 0);
    }

    public CircleBitmapTransform(Context context, int borderWidth, int borderColor) {
        // A negative width is clamped to 0, which draws no border.
        this.borderWidth = Math.max(0, borderWidth);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A 300×200 source gives size 200: the result is 200×200 whatever output size was
        // requested.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap square = TransformationUtils.centerCrop(pool, toTransform, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its circle, so shrinking the radius by half the width keeps
            // it inside the bitmap: size 100 and width 4 draw at radius 48, covering 46 to 50.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBitmapTransform && ((CircleBitmapTransform) o).borderWidth == borderWidth
                && ((CircleBitmapTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + borderWidth * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The underscore separates the two numbers, so different pairs cannot run together into
        // the same key.
        messageDigest.update((ID + borderWidth + "_" + borderColor).getBytes(CHARSET));
    }
}
