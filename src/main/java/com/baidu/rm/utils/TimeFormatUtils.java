package com.baidu.rm.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * A length in seconds as "mm:ss", or "h:mm:ss" from an hour on. Text that is already a time, or
 * no number, comes back as it is.
 */
public class TimeFormatUtils {

    public static String formatDuration(String seconds) {
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long s;
        try {
            s = (long) Double.parseDouble(seconds.trim());
        } catch (NumberFormatException e) {
            return seconds;
        }
        return formatDuration(s);
    }

    public static String formatDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long sec = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, sec);
        }
        return String.format(Locale.US, "%02d:%02d", m, sec);
    }
}
