/*
 * Encodes text with ZXing's QRCodeWriter into a module matrix at the requested size, then copies
 * it pixel by pixel into an ARGB bitmap. Empty text, a non-positive size or an encoding error
 * gives null.
 */
package com.lorvidor.elvetor.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR codes as bitmaps, encoded by ZXing.
 */
public class QrCodeUtils {

    /** The text as a black-on-white QR code of the given size in pixels, or null if it cannot be encoded. */
    public static Bitmap createQrCode(String content, int width, int height) {
        if (content == null || content.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-Latin text, such as Chinese, survive the round trip; without this hint
        // ZXing encodes QR text as ISO-8859-1.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module instead of ZXing's default four, so more of the bitmap is
        // taken up by the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The matrix can come out larger than asked when the code needs more modules than the
            // size allows; reading only width by height then crops it.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so pixel (x, y) sits at y*width+x. For example, in a
            // 200-wide image (3, 2) lands at index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array holds the rows back to back with no
            // padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
