/*
 * Counts in the "duplicated_crash_config" preferences how often each normalized stack trace has
 * crashed today, under keys built from today's date and the trace's MD5. Each isDuplicate call
 * first deletes counts from other days, then returns true and increments the count for the first
 * 20 occurrences of a trace in a day. It returns false from the 21st on, or when no hash can be
 * made.
 */
package com.baidu.haokan.crashhandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.rm.utils.Md5Utils;
import com.baidu.rm.utils.StreamUtils;
import com.baidu.rm.utils.TimeUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class DuplicateCrashFilter {

    public static boolean isDuplicate(Context context, Throwable ex) {
        clearOldCounts(getPrefs(context));
        String md5 = hashStackTrace(ex);
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        int crashCount = readCrashCount(context, md5);
        // Example: on a trace's 20th crash of the day the stored count is 19, so 20 is saved and
        // true is returned; on the 21st the count read is 20 and false is returned without saving.
        if (crashCount >= 20) {
            return false;
        } else {
            saveCrashCount(context, md5, crashCount + 1);
            return true;
        }
    }

    public static int readCrashCount(Context context, String md5) {
        SharedPreferences prefs = getPrefs(context);
        String key = buildKey(md5);
        if (prefs.contains(key)) {
            return prefs.getInt(key, 0);
        } else {
            return 0;
        }
    }

    public static void clearOldCounts(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> all = prefs.getAll();
        String todayPrefix = todayPrefix();
        for (String key : all.keySet()) {
            // Keys of other dates are removed, so counts restart whenever the formatted date
            // changes.
            if (key.startsWith("today_crash_count") && !key.startsWith(todayPrefix)) {
                editor.remove(key);
            }
        }

        try {
            // commit writes synchronously, so the removals are done before the count is read.
            editor.commit();
        } catch (Throwable th) {
            // Do nothing
        }
    }

    public static void saveCrashCount(Context context, String md5, int count) {
        try {
            SharedPreferences prefs = getPrefs(context);
            String key = buildKey(md5);
            prefs.edit().putInt(key, count).commit();
        } catch (Throwable th) {
            // Do nothing
        }
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("duplicated_crash_config", Context.MODE_PRIVATE);
    }

    public static String buildKey(String md5) {
        return todayPrefix() + "_" + md5;
    }

    public static String hashStackTrace(Throwable ex) {
        String stackTraceString = getStackTraceString(ex);
        if (TextUtils.isEmpty(stackTraceString)) {
            return "";
        }
        // Strips "@" with any following hex digits, then every run of digits, so traces differing
        // only in object addresses or line numbers hash alike: "Foo.bar(Foo.java:42)" becomes
        // "Foo.bar(Foo.java:)".
        stackTraceString = stackTraceString.replaceAll("@[0-9a-fA-F]*", "");
        stackTraceString = stackTraceString.replaceAll("\\d+", "");
        String md5 = Md5Utils.MD5(stackTraceString);
        return md5;
    }

    public static String todayPrefix() {
        return "today_crash_count_" + TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            // A null throwable throws here; the catch turns that into an empty string, for which
            // isDuplicate returns false.
            tr.printStackTrace(pw);
            return sw.toString();
        } catch (Throwable th) {
            // Do nothing
        } finally {
            StreamUtils.close(sw);
            StreamUtils.close(pw);
        }
        return "";
    }
}
