/*
 * Blurs a bitmap by running a separable box blur three times on all four ARGB channels, each time
 * horizontally into a scratch buffer and then vertically back.
 */
package com.baidu.haokan.widget.glide;

import android.graphics.Bitmap;

/**
 * Box-blurs a bitmap in memory (three passes, close to a Gaussian blur), with no native code.
 */
public class BlurHelper {
    /**
     * radius in px; canReuseInBitmap lets the result be written into the given bitmap when it is
     * mutable.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // Without reuse the source is copied to a mutable ARGB_8888 bitmap, so the caller's bitmap
        // is left unchanged.
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns that bitmap without blurring.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] buffer = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            // The vertical pass writes back into pixels, so after every pass the latest result is
            // in pixels.
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box pass along rows (horizontal) or columns, from src into dst.
     */
    static void boxBlur(int[] src, int[] dst, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0;
            long r = 0;
            long g = 0;
            long b = 0;
            // The first window covers -radius..radius; clamp repeats the edge pixel for positions
            // outside the line.
            for (int i = -radius; i <= radius; i++) {
                int p = src[index(line, clamp(i, length), w, horizontal)];
                a += (p >>> 24) & 0xff;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int span = radius * 2 + 1;
            // A running sum: write the average, then drop the pixel leaving the window and add the
            // one entering. With radius 1 and a channel line of 10,20,30,40 the sums are
            // 40,60,90,110, giving 13,20,30,36 after integer division by 3.
            for (int i = 0; i < length; i++) {
                dst[index(line, i, w, horizontal)] = (int) ((a / span) << 24 | (r / span) << 16 | (g / span) << 8 | (b / span));
                int out = src[index(line, clamp(i - radius, length), w, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), w, horizontal)];
                a += ((in >>> 24) & 0xff) - ((out >>> 24) & 0xff);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Horizontal lines are rows in row-major order; a vertical line steps down a column by w.
        return horizontal ? line * w + i : i * w + line;
    }
}
