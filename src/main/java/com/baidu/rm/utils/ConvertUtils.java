package com.baidu.rm.utils;

/**
 * Number conversions of displayed text.
 */
public class ConvertUtils {

    /**
     * The whole number that the text starts with ("1990年" gives 1990, " 12日" gives 12); 0 when the
     * text is null or starts with no digit, or the number does not fit an int.
     */
    public static int convertToInt(String text) {
        if (text == null) {
            return 0;
        }
        String s = text.trim();
        int end = 0;
        if (end < s.length() && (s.charAt(end) == '-' || s.charAt(end) == '+')) {
            end++;
        }
        int digitsStart = end;
        while (end < s.length() && Character.isDigit(s.charAt(end))) {
            end++;
        }
        if (end == digitsStart) {
            return 0;
        }
        try {
            return Integer.parseInt(s.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
