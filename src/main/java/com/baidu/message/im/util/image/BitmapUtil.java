package com.baidu.message.im.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Sizes and files of the chat's images.
 */
public class BitmapUtil {

    /** Largest side of an image bubble, and its smallest, in dp. */
    public static final int MAX_DISPLAY_DP = 150;
    public static final int MIN_DISPLAY_DP = 60;

    /**
     * The bubble size of an image of the given pixels: scaled down so its longer side fits
     * MAX_DISPLAY_DP and up so its shorter side reaches MIN_DISPLAY_DP, keeping its ratio.
     */
    public static int[] getDisplaySize(Context context, int width, int height) {
        float density = context.getResources().getDisplayMetrics().density;
        float max = MAX_DISPLAY_DP * density;
        float min = MIN_DISPLAY_DP * density;
        float scale = Math.min(1f, max / Math.max(width, height));
        if (Math.min(width, height) * scale < min) {
            scale = Math.min(max / Math.max(width, height), min / Math.min(width, height));
        }
        return new int[] {Math.round(width * scale), Math.round(height * scale)};
    }

    /**
     * The image file decoded at a reduced size for sending: its longer side is at most maxDp
     * (in dp) times two. Null when the file is no image.
     */
    public static Bitmap compress(Context context, String path, float maxDp) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int limit = (int) (maxDp * 2 * context.getResources().getDisplayMetrics().density);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > limit) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG to the file, or into a new file when it is a folder; returns the
     * written path, or null when nothing could be written.
     */
    public static String saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return null;
        }
        File target = file.isDirectory() ? new File(file, System.currentTimeMillis() + ".jpg") : file;
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** How far a photo file is turned (its EXIF orientation), in degrees; 0 when unknown. */
    public static int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned by the given degrees. */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bytes to the file; false when it cannot be written. */
    public static boolean writeToFile(byte[] data, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
