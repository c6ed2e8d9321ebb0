/*
 * Glide bitmap transformation that center-crops the image to the requested size and then draws it
 * with rounded corners, letting individual corners stay square. transform crops first and hands
 * the cropped bitmap to the drawing step, which paints through a shader into a pooled or newly
 * allocated ARGB_8888 bitmap. The radius and the four corner flags are the only per-instance
 * state. equals, hashCode and the disk cache key are all built from them, so Glide treats
 * differently configured instances as different transformations.
 */
package com.baidu.haokan.widget.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundCornerTransform extends BitmapTransformation {
    /**
     * Fixed prefix written into the disk cache key ahead of the per-instance settings.
     */
    public static byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.GlideRoundCornerTransform.1".getBytes(CHARSET);
    public float radius = 0f;
    public boolean roundTopLeft = true;
    public boolean roundTopRight = true;
    public boolean roundBottomLeft = true;
    public boolean roundBottomRight = true;

    public RoundCornerTransform(Context context, int dp) {
        // Converts dp to pixels with the system display density, e.g. 8 dp at density 3.0 gives a
        // radius of 24 px.
        this.radius = (float) dp * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                            int outWidth, int outHeight) {
        return drawRoundedBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap drawRoundedBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The output has the same size as the cropped source. The pool may hand back an earlier
        // bitmap, and a new one is allocated when it returns null.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // A CLAMP shader maps source pixels one-to-one onto the canvas, so any shape drawn with
        // this paint shows the matching part of the image.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Corners that should stay square are painted over with a plain rectangle
        if (!roundTopLeft) {
            // Filling the radius-by-radius square at a corner with the same shader repaints the
            // pixels the rounded rectangle cut off, making that corner square again.
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }
        if (!roundTopRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        }
        if (!roundBottomLeft) {
            canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!roundBottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        return bitmap;
    }

    /**
     * Arguments go in the order top-left, top-right, bottom-left, bottom-right; false keeps that
     * corner square.
     */
    public void setCornerFlags(boolean tl, boolean tr, boolean bl, boolean br) {
        this.roundTopLeft = tl;
        this.roundTopRight = tr;
        this.roundBottomLeft = bl;
        this.roundBottomRight = br;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundCornerTransform)) {
            return false;
        }
        RoundCornerTransform other = (RoundCornerTransform) o;
        return Float.compare(radius, other.radius) == 0 && roundTopLeft == other.roundTopLeft
                && roundTopRight == other.roundTopRight && roundBottomLeft == other.roundBottomLeft
                && roundBottomRight == other.roundBottomRight;
    }

    @Override
    public int hashCode() {
        // Each flag adds a distinct bit value (8, 4, 2, 1) to 31 times the radius bits, and the
        // sum is XORed with a fixed constant.
        return -142874296 ^ (31 * Float.floatToIntBits(radius) + (roundTopLeft ? 8 : 0) + (roundTopRight ? 4 : 0)
                + (roundBottomLeft ? 2 : 0) + (roundBottomRight ? 1 : 0));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Settings are appended as text, e.g. radius 24 with only the top corners rounded gives
        // "24.0:true:true:false:false".
        messageDigest.update((radius + ":" + roundTopLeft + ":" + roundTopRight + ":" + roundBottomLeft + ":"
                + roundBottomRight).getBytes(CHARSET));
    }
}
