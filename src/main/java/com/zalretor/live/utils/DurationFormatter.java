package com.zalretor.live.utils;

import java.util.Locale;

/**
 * Shows lengths of time: a show's duration in seconds as h:mm:ss (or mm:ss under an hour), and
 * a countdown in milliseconds as mm:ss.
 */
public final class DurationFormatter {
    private DurationFormatter() {
    }

    public static String format(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }

    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
