/*
 * Keeps KPI report times, report counts, generic long values and upgrade flags in one
 * SharedPreferences file. Each accessor goes through getPreferences, which opens the file once
 * under double-checked locking and caches it in a static field. Writes use apply(), except
 * setHkmainUpgrade, which hands its editor to AsyncPrefsCommitter. Missing keys read back as 0 or
 * false.
 */
package com.baidu.haokan.external.kpi.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.rm.utils.AsyncPrefsCommitter;

public class KpiPrefs {
    /**
     * Set on the first getPreferences call and never cleared.
     */
    public static SharedPreferences mSharedPreferences;

    // Opens the preferences file once and keeps it for every later call.
    public static SharedPreferences getPreferences(Context context, String fileName) {
        if (mSharedPreferences == null) {
            synchronized (KpiPrefs.class) {
                if (mSharedPreferences == null) {
                    // Mode 0 is private mode, and the name is the package name followed by
                    // fileName, such as "<package>_sp_file_kpi". fileName matters only on the
                    // first call, because later calls return the cached file whatever name they
                    // pass.
                    mSharedPreferences = context.getSharedPreferences(context.getPackageName() + "" + fileName, 0);
                }
            }
        }
        return mSharedPreferences;
    }

    public static void putLongValue(Context context, String key, long value) {
        getPreferences(context, "_sp_file_kpi").edit().putLong(key, value).apply();
    }

    public static long getLongValue(Context context, String key) {
        return getPreferences(context, "_sp_file_kpi").getLong(key, 0);
    }

    public static void saveReportTime(Context context, String name, long value) {
        // The name is appended with no separator, so name "launch" gives key
        // "key_performance_report_timelaunch".
        getPreferences(context, "_sp_file_kpi").edit().putLong("key_performance_report_time" + name, value).apply();
    }

    public static long getReportTime(Context context, String name) {
        return getPreferences(context, "_sp_file_kpi").getLong("key_performance_report_time" + name, 0);
    }

    public static void saveReportCount(Context context, String name, int value) {
        // Counts are stored as ints under a separate prefix, so a time and a count for the same
        // name never collide.
        getPreferences(context, "_sp_file_kpi").edit().putInt("key_performance_report_count" + name, value).apply();
    }

    public static int getReportCount(Context context, String name) {
        return getPreferences(context, "_sp_file_kpi").getInt("key_performance_report_count" + name, 0);
    }

    public static boolean isHkliteUpgraded(Context context) {
        return getPreferences(context, "_sp_file_kpi").getBoolean("key_hklite_upgrade", false);
    }

    public static void setHkmainUpgrade(Context context, boolean value) {
        AsyncPrefsCommitter.apply(getPreferences(context, "_sp_file_kpi").edit().putBoolean("key_hkmain_upgrade", value));
    }

    public static boolean isHkmainUpgraded(Context context) {
        return getPreferences(context, "_sp_file_kpi").getBoolean("key_hkmain_upgrade", false);
    }
}
