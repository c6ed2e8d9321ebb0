package com.baidu.rm.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour strings from the server: "ff0000", "#ff0000" or "#80ff0000". formatColor gives the
 * string with its '#', or "" when it is no colour that Color.parseColor takes.
 */
public class ColorUtils {

    public static String formatColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return "";
        }
        String c = color.trim();
        if (!c.startsWith("#")) {
            c = "#" + c;
        }
        try {
            Color.parseColor(c);
            return c;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    public static String getValidColor(String color) {
        return formatColor(color);
    }

    public static String checkColor(String color) {
        return formatColor(color);
    }

    /** The colour's value, or def when the string is no colour. */
    public static int parseColor(String color, int def) {
        String c = formatColor(color);
        return c.length() == 0 ? def : Color.parseColor(c);
    }
}
