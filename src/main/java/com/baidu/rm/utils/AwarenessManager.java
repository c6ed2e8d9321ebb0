package com.baidu.rm.utils;

/**
 * Colour strings of the search answers; see ColorUtils.
 */
public class AwarenessManager {

    public static String formatColor(String color) {
        return ColorUtils.formatColor(color);
    }

    public static String parseColor(String color) {
        return ColorUtils.formatColor(color);
    }
}
