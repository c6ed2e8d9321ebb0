/*
 * Bitmap helpers that scale to a fixed square, compress to JPEG under a byte cap and recycle
 * bitmaps, plus a date-string formatter. Both scaleBitmap and compressToJpeg recycle their input,
 * so the caller gives up that bitmap.
 */
package com.baidu.haokan.newhaokan.view.my.uiutils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // The result is always 160 by 160 pixels, so the aspect ratio is not kept.
        // createScaledBitmap can return the same object, so the source is recycled only when a new
        // bitmap came back.
        final Bitmap dstBitmap = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
        if (dstBitmap != bitmap) {
            BitmapUtils.recycleBitmap(bitmap);
        }
        return dstBitmap;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static byte[] compressToJpeg(Bitmap src) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            int quality = 100;
            src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // halve the quality until the output is about 0.1 MB or less
            while (baos.toByteArray().length > 104857 && quality > 0) {
                quality /= 2;
                baos.reset();
                src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            recycleBitmap(src);
            return baos.toByteArray();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Eight characters become 4-2-2 groups joined by dashes, e.g. "12345678" gives "1234-56-78";
     * null or any other length is returned unchanged.
     */
    public static String formatDate(String dateString) {
        if (dateString == null)
            return dateString;
        if (dateString.length() != 8)
            return dateString;
        StringBuilder sb = new StringBuilder();
        sb.append(dateString.substring(0, 4));
        sb.append("-");
        sb.append(dateString.substring(4, 6));
        sb.append("-");
        sb.append(dateString.substring(6, 8));

        return sb.toString();
    }

}
