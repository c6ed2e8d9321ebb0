package com.baidu.message.im.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of the message lists: a message time and an unread count.
 */
public class FormatUtil {

    /**
     * A time in seconds: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else "yyyy-MM-dd".
     */
    public static String formatTime(Context context, long seconds) {
        Date date = new Date(seconds * 1000L);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
            }
            if (days == 1) {
                return "昨天";
            }
            return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /** An unread badge: the count, or "99+" above 99. */
    public static String formatUnreadCount(long count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
