/*
 * Static helpers with no shared state. Encoding and decoding fall back to the input when UTF-8
 * coding fails. Every number formatter funnels into formatCount, which keeps at most one decimal
 * by flooring in trim.
 */
package com.baidu.rm.utils;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * URL encoding, and the number formats that the lists show (counts of ten thousand and more as
 * "1.2万", of a hundred million and more as "1.2亿").
 */
public class UrlUtils {

    /** UTF-8 form encoding; null gives "". */
    public static String encodeUrl(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            // On failure the input comes back unchanged, never null.
            return s;
        }
    }

    public static String URLEncode(String s) {
        return encodeUrl(s);
    }

    public static String decodeUrl(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Malformed percent escapes make decode throw, which the catch turns into the raw
            // input.
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /** Empty, or the word "null" that some answers carry. */
    public static boolean isEmptyOrNull(String s) {
        // TextUtils.isEmpty short-circuits on null, so trim never sees a null string.
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static String formatNumber(Integer number) {
        if (number == null) {
            return "0";
        }
        return formatCount(number.longValue());
    }

    public static String formatNumber(long number) {
        return formatCount(number);
    }

    /** A play count as text; text that is no number comes back as it is. */
    public static String converPlayTimes(String count) {
        if (TextUtils.isEmpty(count)) {
            return "0";
        }
        try {
            return formatCount(Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    public static String getDecimalFormatString(float value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    public static boolean containsEmoji(String s) {
        if (s == null) {
            return false;
        }
        // Walks by code point, so a surrogate pair is tested whole and i moves on by one or two
        // chars.
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0x200D || cp == 0xFE0F
                || (cp >= 0x1F1E6 && cp <= 0x1F1FF);
    }

    private static String formatCount(long n) {
        // Negative counts also fall here and come back as plain digits.
        if (n < 10000L) {
            return String.valueOf(n);
        }
        if (n < 100000000L) {
            // 12345 gives 1.2345, trimmed to "1.2万"; exactly 10000 gives "1万".
            return trim(n / 10000.0) + "万";
        }
        return trim(n / 100000000.0) + "亿";
    }

    private static String trim(double v) {
        // Flooring instead of rounding means 19999 gives 1.9999, then 1.9, never "2".
        String s = new DecimalFormat("0.0").format(Math.floor(v * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
