/*
 * A Glide transformation that draws the image through a rounded-rectangle outline, inset from the
 * edges by a margin, rounding all four corners or only one side's pair. Radius, margin and corner
 * type are fixed at construction and all feed equals, hashCode and the disk cache key.
 */
package com.baidu.haokan.widget.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the chosen corners (px radius), inset by margin px on every side.
 */
public class RoundedCornersTransformation extends BitmapTransformation {
    public static final String ID = "com.baidu.haokan.widget.glide.RoundedCornersTransformation.1";

    public enum CornerType {
        ALL,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT
    }

    public final int radius;
    public final int margin;
    public final CornerType cornerType;

    public RoundedCornersTransformation(int radius, int margin) {
        this(radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        // A null corner type falls back to ALL.
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result has the source's size.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader samples the image at its own coordinates, so the margin crops the edges
        // rather than shrinking the picture.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        float tl = 0;
        float tr = 0;
        float bl = 0;
        float br = 0;
        switch (cornerType) {
            case TOP:
                tl = r;
                tr = r;
                break;
            case BOTTOM:
                bl = r;
                br = r;
                break;
            case LEFT:
                tl = r;
                bl = r;
                break;
            case RIGHT:
                tr = r;
                br = r;
                break;
            // Reached only for ALL, the one value without its own case.
            default:
                tl = r;
                tr = r;
                bl = r;
                br = r;
                break;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(margin, margin, width - margin, height - margin),
                new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransformation)) {
            return false;
        }
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return other.radius == radius && other.margin == margin && other.cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Radius 8, margin 2 and TOP add 8000 + 20 + 1 to the ID's hash; equal objects always get
        // equal hashes, which Glide's memory cache needs.
        return ID.hashCode() + radius * 1000 + margin * 10 + cornerType.ordinal();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The corner type enters the key by name, as in 8_2_TOP after the ID.
        messageDigest.update((ID + radius + "_" + margin + "_" + cornerType).getBytes(CHARSET));
    }
}
