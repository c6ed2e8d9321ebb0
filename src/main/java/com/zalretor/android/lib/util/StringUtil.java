package com.zalretor.android.lib.util;

import java.util.Locale;

/**
 * Text helpers: empty checks and the short forms of large counts (1.2万, 3亿).
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    /**
     * Counts below 10,000 stay as they are; up to 100,000 they show one decimal of 万 (12,345 is
     * "1.2万", 20,000 is "2万"); up to 100,000,000 whole 万; beyond that 亿, the same way.
     * Nothing or less than one is "0".
     */
    public static String formatLargeNum(long num) {
        if (num <= 0) {
            return "0";
        } else if (num < 10000) {
            return String.valueOf(num);
        } else if (num < 100000) {
            if (num % 10000 == 0) {
                return String.format(Locale.CHINA, "%d万", num / 10000);
            }
            return String.format(Locale.CHINA, "%.1f万", num / 10000f);
        } else if (num < 100000000) {
            return String.format(Locale.CHINA, "%d万", num / 10000);
        } else if (num < 1000000000) {
            if (num % 100000000 == 0) {
                return String.format(Locale.CHINA, "%d亿", num / 100000000);
            }
            return String.format(Locale.CHINA, "%.1f亿", num / 100000000f);
        }
        return String.format(Locale.CHINA, "%d亿", num / 100000000);
    }

    public static String formatLargeNum(String num) {
        try {
            return formatLargeNum(Long.parseLong(num.trim()));
        } catch (Exception e) {
            return num == null ? "0" : num;
        }
    }

    public static String formatBarLargeNum(long num) {
        return formatLargeNum(num);
    }

    public static String formatCommentNum(long num) {
        return formatLargeNum(num);
    }
}
