/*
 * Makes a downscaled JPEG copy of an image in two stages. Decoding with inSampleSize shrinks the
 * image cheaply by a power of two. An exact scale then brings the longer side to MAX_SIDE. The
 * bounds are read first without decoding any pixels, so a file that cannot be read fails early.
 */
package com.baidu.rm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileOutputStream;

/**
 * Image helper of the comment image panel: compress writes a JPEG copy of an image, its longer
 * side at most MAX_SIDE pixels, and returns the copy's bounds (null when the image cannot be read
 * or written).
 */
public class AppSessionHelper {
    public static final int MAX_SIDE = 1280;
    public static final int QUALITY = 80;

    public static Rect compress(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while half the current reduced side would still reach MAX_SIDE.
        // For a 4000x3000 image, 4000/2=2000 passes and 4000/4=1000 does not, so the size stays 2
        // and the decode gives about 2000x1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing that example, the scale is 1280/2000=0.64, which gives 1280x960. An image
        // already at or under 1280 on its longer side skips this step.
        if (longer > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the same bitmap when the size does not change, and
            // recycling it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        try (FileOutputStream out = new FileOutputStream(dstPath)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                return null;
            }
            // The bounds are read before the finally block recycles the bitmap. The output stream
            // is closed by try-with-resources.
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
