/*
 * Formats durations and timestamps as clock strings, relative-age text and dates, and compares
 * timestamps by calendar year or day. All of it uses the default time zone and locale, through
 * Calendar, SimpleDateFormat and Formatter. The relative formatters bucket the age in whole
 * seconds and fall back to formatDate for older times, and in formatRelativeTime also for future
 * times.
 */
package com.baidu.rm.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    /**
     * 格式化时间
     *
     * @param duration 单位: 毫秒
     * @return   时:分:秒
     */
    public static String formatDurationMs(int duration) {
        // Zero, negative, or a full day (86,400,000 ms) and more give "00:00". For example,
        // 3,725,000 ms is 3725 s and gives "1:02:05", while 65,000 ms gives "01:05"; hours are not
        // zero-padded.
        if (duration <= 0 || duration >= 1000 * 60 * 60 * 24) {
            return "00:00";
        }
        duration = duration / 1000;

        int seconds = duration % 60;
        int minutes = (duration / 60) % 60;
        int hours = duration / 3600;

        StringBuilder builder = new StringBuilder();
        Formatter formattor = new Formatter(builder, Locale.getDefault());
        String mFormatUrl;

        if (hours > 0) {
            mFormatUrl = formattor.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            mFormatUrl = formattor.format("%02d:%02d", minutes, seconds).toString();
        }

        return mFormatUrl;
    }

    /**
     * 格式化时间
     *
     * @param duration 单位: 毫秒
     * @return   时:分:秒
     */
    public static String formatDurationLong(long duration) {
        // Same buckets as formatDurationMs for a long. The int day limit widens to long in the
        // comparison, and after the check each part fits an int.
        if (duration <= 0 || duration >= 1000 * 60 * 60 * 24) {
            return "00:00";
        }
        duration = duration / 1000;

        int seconds = (int)(duration % 60);
        int minutes = (int)((duration / 60) % 60);
        int hours = (int)(duration / 3600);

        StringBuilder builder = new StringBuilder();
        Formatter formattor = new Formatter(builder, Locale.getDefault());
        String mFormatUrl;

        if (hours > 0) {
            mFormatUrl = formattor.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            mFormatUrl = formattor.format("%02d:%02d", minutes, seconds).toString();
        }

        return mFormatUrl;
    }

    public static String formatRelativeTime(long time) {
        long curTime = System.currentTimeMillis();
        // A future time makes ageSeconds negative, matches no bucket and falls through to a date.
        // For example, 90 s gives 1 minute, 7,200 s gives 2 hours, and 259,200 s gives 3 days
        // (259,200 / 3600 / 24); 2,592,000 s is 30 days.
        long ageSeconds = (curTime - time) / 1000;

        if (ageSeconds < 60  && ageSeconds >= 0) { // 小于 1 分钟
            return  "刚刚";
        }

        if (ageSeconds >= 60 && ageSeconds < 3600) { // 以分钟来显示：60秒 ~ 1 小时内
            return (ageSeconds / 60 ) + "分钟前";
        }

        if (ageSeconds >= 3600 && ageSeconds < 86400) { // 以小时来显示，1小时 ~ 24小时内
            return (ageSeconds / 3600) + "小时前";
        }

        if (ageSeconds >= 86400 && ageSeconds < 2592000) { // 以天为单位来显示，1 天前~ 30 天
            return (ageSeconds / 3600 / 24) + "天前";
        }

        // Past 30 days, a time in the same calendar year shows month and day only; otherwise the
        // full date is shown.
        if (isSameYear(curTime, time)) {
            return formatDate(time, "MM-dd");
        }

        return formatDate(time, "yyyy-MM-dd");
    }

    /**
     * 格式近期时间，返回格式： 1分钟前，**分钟前，**小时前，昨天，****年**月**日
     */
    public static String formatRecentDate(long time) {
        long curTime = System.currentTimeMillis();
        long ageSeconds = (curTime - time) / 1000;

        // Under a minute is shown as one minute. From 86,400 to 172,799 s is shown as yesterday,
        // counted in elapsed seconds, not calendar days.
        if (ageSeconds < 60  && ageSeconds >= 0) { // 小于 1 分钟
            return  " 1 分钟前";
        }
        if (ageSeconds >= 60 && ageSeconds < 3600) { // 以分钟来显示：60秒 ~ 1 小时内
            return (ageSeconds / 60 ) + "分钟前";
        }

        if (ageSeconds >= 3600 && ageSeconds < 86400) { // 以小时来显示，1小时 ~ 24小时内
            return (ageSeconds / 3600) + "小时前";
        }

        if (ageSeconds >= 86400 && ageSeconds < 172800) {
            return  "昨天";
        }

        // 12 × 2,592,000 = 31,104,000 s, which is 360 days. Anything older, and any future time,
        // returns null, so callers must handle null.
        if (ageSeconds >= 172800 && ageSeconds < 12 * 2592000) { // 以日期来显示，2 天 ~ 360 天
            return formatDate(time, "yyyy年MM月dd日");
        }

        return null;
    }

    /**
    * 格式秒时间串
    * @param mediaDuration 秒
    */
    public static String formatSecondsString(String mediaDuration) {
    // Unparsable text is printed and treated as 0, which gives "00:00". For example, "3725" is 1
    // hour with 125 s left, so the minutes are "02" and the seconds "05", making "1:02:05"; "65"
    // gives "01:05". Parts below 10 are zero-padded.
    if (TextUtils.isEmpty(mediaDuration)) {
            return "";
        }
    int seconds = 0;
    try {
            seconds = Integer.parseInt(mediaDuration);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    String minutes = "00";
    String hours = "";
    if (seconds >= 60 * 60) {
            int allHour = seconds / (60 * 60);
            seconds = seconds % (60 * 60);
            if (allHour > 0) {
                    hours = "" + allHour;
                }
            int allMinutes = seconds / 60;
            if (allMinutes != 0 && allMinutes < 10) {
                minutes = "0" + allMinutes;
            } else if (allMinutes == 0) {
                minutes = "00";
            } else {
                minutes = "" + allMinutes;
            }
        } else {
            int allMinutes = seconds / 60;
            if (allMinutes != 0 && allMinutes < 10) {
                minutes = "0" + allMinutes;
            } else if (allMinutes == 0) {
                minutes = "00";
            } else {
                minutes = "" + allMinutes;
            }
        }
    int allSeconds = seconds % 60;
    String sec = "00";
    if (allSeconds != 0 && allSeconds < 10) {
            sec = "0" + allSeconds;
        } else if (allSeconds == 0) {
            sec = "00";
        } else {
            sec = "" + allSeconds;
        }
    if (!TextUtils.isEmpty(hours)) {
            return hours + ":" + minutes + ":" + sec;
        } else {
            return minutes + ":" + sec;
        }
}

    /**
    * 格式秒时间串
    * @param duration 秒
    */
    public static String formatSeconds(long duration) {
        // Same layout as formatSecondsString for a numeric argument. The hours part appears only
        // from 3600 seconds, so 3599 gives "59:59".
        long seconds = duration;
        String minutes = "00";
        String hours = "";

        if (seconds >= 60 * 60) {
            long allHour = seconds / (60 * 60);
            seconds = seconds % (60 * 60);
            if (allHour > 0) {
                hours = "" + allHour;
            }
            long allMinutes = seconds / 60;
            if (allMinutes != 0 && allMinutes < 10) {
                minutes = "0" + allMinutes;
            } else if (allMinutes == 0) {
                minutes = "00";
            } else {
                minutes = "" + allMinutes;
            }
        } else {
            long allMinutes = seconds / 60;
            if (allMinutes != 0 && allMinutes < 10) {
                minutes = "0" + allMinutes;
            } else if (allMinutes == 0) {
                minutes = "00";
            } else {
                minutes = "" + allMinutes;
            }
        }
        long allSeconds = seconds % 60;
        String sec = "00";
        if (allSeconds != 0 && allSeconds < 10) {
            sec = "0" + allSeconds;
        } else if (allSeconds == 0) {
            sec = "00";
        } else {
            sec = "" + allSeconds;
        }

        if (!TextUtils.isEmpty(hours)) {
            return hours + ":" + minutes + ":" + sec;
        } else {
            return minutes + ":" + sec;
        }
    }

    /**
     * A new SimpleDateFormat per call means no formatter is shared between threads. The pattern
     * uses the default locale and time zone.
     */
    public static String formatDate(long time, String pattern) {
        final SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    /**
    * 获取month月年year的天数
    *
    * @param year
    * @param month
    * @return   月的天数
    */
    public static int getDaysInMonth(int year, int month) {
        // month counts from 1 here. The calendar's month index is zero-based and day 0 rolls back
        // to the last day of the previous index, so (2024, 2) builds 29 February 2024 and returns
        // 29.
        GregorianCalendar gc = new GregorianCalendar(year, month, 0);
        return gc.get(Calendar.DAY_OF_MONTH);
    }

    /**
    * 判断两个时间戳是否是同一年
    *
    * @return   boolean
    */
    public static boolean isSameYear(long time1, long time2) {
        // One Calendar is reused; the first year is read before the second timestamp overwrites
        // it.
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time1);
        final int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(time2);
        return year == c.get(Calendar.YEAR);
    }

    /**
     * today is a boxed Long that is unboxed for setTimeInMillis, so it must not be null. The two
     * instants are compared by year and day of year in the default time zone.
     */
    public static boolean isSameDay(Long today, long theday) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(today);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(theday);
        return cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isNextDay(Long today, long theday) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(today);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(theday);
        // theday is moved forward one calendar day, so the result is true when theday falls on the
        // day before today. add rolls 31 December over into 1 January of the next year.
        cal2.add(Calendar.DAY_OF_YEAR, 1);
        return cal.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isWithinLastWeek(Long today, long theday) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(today);
        // The window starts at today's date with hour, minute and second set to zero, moved back
        // six days. theday must be strictly after that start and strictly before the today
        // instant. For example, today Wednesday 15:00 accepts times from Thursday 00:00 of the
        // previous week up to just before Wednesday 15:00.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.add(Calendar.DAY_OF_YEAR, - 6 );
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(theday);
        Calendar cal3 = Calendar.getInstance();
        cal3.setTimeInMillis(today);
        return cal2.after(cal) && cal2.before(cal3);
    }
}
