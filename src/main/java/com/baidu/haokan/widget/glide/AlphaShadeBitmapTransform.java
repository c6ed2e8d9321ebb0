/*
 * A Glide transformation that clips the image to a rounded rectangle with separate top and bottom
 * radii, then darkens its lower half inside the same outline. Both radii start at 0 and are set
 * through the setters before use. equals, hashCode and the disk cache key all depend on them, so
 * transforms with equal radii share cached results.
 */
package com.baidu.haokan.widget.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * The cover of the next video: top corners rounded by alphaStart px, bottom corners by alphaEnd
 * px, and a dark shade rising from the bottom half so light text on it stays readable.
 */
public class AlphaShadeBitmapTransform extends BitmapTransformation {
    public static final String ID = "com.baidu.haokan.widget.glide.AlphaShadeBitmapTransform.1";
    /**
     * Black at 50% at the bottom edge.
     */
    public static final int SHADE_COLOR = 0x80000000;

    public int alphaStart;
    public int alphaEnd;

    public void setAlphaStart(int topRadius) {
        alphaStart = topRadius;
    }

    public void setAlphaEnd(int bottomRadius) {
        alphaEnd = bottomRadius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Path path = new Path();
        // addRoundRect takes x,y pairs clockwise from top-left, so the first four values round the
        // top corners and the last four round the bottom ones.
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{alphaStart, alphaStart, alphaStart, alphaStart, alphaEnd, alphaEnd, alphaEnd, alphaEnd},
                Path.Direction.CW);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawPath(path, paint);
        Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The gradient runs from fully transparent at half height to SHADE_COLOR at the bottom
        // edge; CLAMP keeps everything above half height transparent, so the top half is not
        // shaded.
        shade.setShader(new LinearGradient(0, height / 2f, 0, height, 0, SHADE_COLOR, Shader.TileMode.CLAMP));
        // Reusing the path keeps the shade inside the rounded outline.
        canvas.drawPath(path, shade);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AlphaShadeBitmapTransform && ((AlphaShadeBitmapTransform) o).alphaStart == alphaStart
                && ((AlphaShadeBitmapTransform) o).alphaEnd == alphaEnd;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + alphaStart * 31 + alphaEnd;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The underscore keeps keys distinct: radii 1 and 12 give 1_12 while 11 and 2 give 11_2,
        // which would both read 112 without it.
        messageDigest.update((ID + alphaStart + "_" + alphaEnd).getBytes(CHARSET));
    }
}
