package com.baidu.rm.utils;

/**
 * Colour strings; see ColorUtils.
 */
public class ColorStringUtils {

    public static String normalizeColor(String color) {
        return ColorUtils.formatColor(color);
    }
}
