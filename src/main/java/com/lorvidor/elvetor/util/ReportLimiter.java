package com.lorvidor.elvetor.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets a report of one kind (its key) go out once a day: shouldReport answers true for the first
 * ask of the day and remembers the day.
 */
public class ReportLimiter {
    private static final String FILE = "report_limiter";

    public static synchronized boolean shouldReport(Context context, String key) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(prefs.getString(key, null))) {
            return false;
        }
        prefs.edit().putString(key, today).apply();
        return true;
    }
}
