package com.baidu.minivideo.handler;

import android.text.TextUtils;

/**
 * Reads numbers that the capture configuration sends as text; text that is empty or not a number
 * gives the default.
 */
public final class ImageSizeParser {

    private ImageSizeParser() {
    }

    public static int toInt(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text, float defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
