package com.lorvidor.elvetor.commonlib;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts and times as the lists show them: a count of ten thousand or more in 万 with one decimal
 * ("1.2万"), a time as how long ago ("刚刚", "5分钟前", "3小时前", "2天前") or, after a week, its date.
 */
public class NumberFormatter {
    private static final long TEN_THOUSAND = 10000L;

    public static String format(long count) {
        if (count < TEN_THOUSAND) {
            return String.valueOf(count);
        }
        long tenths = count * 10 / TEN_THOUSAND;
        return (tenths % 10 == 0 ? String.valueOf(tenths / 10) : (tenths / 10) + "." + (tenths % 10)) + "万";
    }

    public static String format(int count) {
        return format((long) count);
    }

    public static String formatCount(int count) {
        return format((long) count);
    }

    public static String formatCount(long count) {
        return format(count);
    }

    /** A time in seconds (or milliseconds) since the epoch, as how long ago it was. */
    public static String formatTime(long time) {
        long millis = time < 100000000000L ? time * 1000L : time;
        long seconds = Math.max(0L, (System.currentTimeMillis() - millis) / 1000L);
        if (seconds < 60) {
            return "刚刚";
        }
        if (seconds < 3600) {
            return (seconds / 60) + "分钟前";
        }
        if (seconds < 86400) {
            return (seconds / 3600) + "小时前";
        }
        if (seconds < 7 * 86400) {
            return (seconds / 86400) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** Whether the installed version is at least the suggested one (dotted numbers compared in turn). */
    public static boolean isLatestVersion(Context context, String suggested, String installed) {
        if (suggested == null || suggested.isEmpty()) {
            return true;
        }
        if (installed == null || installed.isEmpty()) {
            return false;
        }
        String[] a = suggested.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return y > x;
            }
        }
        return true;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
