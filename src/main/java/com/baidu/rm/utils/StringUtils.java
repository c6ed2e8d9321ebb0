/*
 * Blank-text test and color formatting, the latter passed on to ColorUtils.
 */
package com.baidu.rm.utils;

import android.text.TextUtils;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        // Null, empty, or only spaces and control characters all count as empty.
        return TextUtils.isEmpty(s) || s.trim().length() == 0;
    }

    public static String formatColor(String color) {
        return ColorUtils.formatColor(color);
    }
}
