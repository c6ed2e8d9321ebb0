/*
 * Writes crash text and the fix time to files in the app cache directory and sends KPI events for
 * the crash screen's buttons. Each event is a JSON object with the key "AppCrashedClick", the
 * chosen action (skip, fix or update) as its value, and the crash text. JSON errors are swallowed.
 */
package com.baidu.haokan.crashhandler;

import android.content.Context;

import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter {

    public static void saveCrashLog(String crashInfo) {
        Context context = AppContext.get();
        StorageUtils2.saveText(new File(context.getCacheDir(), "app_crash_log.txt").getAbsolutePath(), crashInfo);
    }

    public static void saveFixTime() {
        Context context = AppContext.get();
        // Stores the current time as epoch milliseconds in decimal text.
        StorageUtils2.saveText(new File(context.getCacheDir(), "app_crash_fix.txt").getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
    }

    public static void reportSkip(String msg) {
        try {
            JSONObject k = new JSONObject();
            k.put("k", "AppCrashedClick");
            k.put("v", "skip");
            k.put("crash_info", msg);
            KpiReporter.reportExpose(k);
        } catch (JSONException ignore) {}
    }

    /**
     * Unlike skip and update, which go through reportExpose, fix returns the result of
     * shouldUploadKpi, or false if building the JSON fails.
     */
    public static boolean reportFix(String msg) {
        try {
            JSONObject k = new JSONObject();
            k.put("k", "AppCrashedClick");
            k.put("v", "fix");
            k.put("crash_info", msg);
            return KpiReporter.shouldUploadKpi(k);
        } catch (JSONException ignore) {}
        return false;
    }

    public static void reportUpdate(String msg) {
        try {
            JSONObject k = new JSONObject();
            k.put("k", "AppCrashedClick");
            k.put("v", "update");
            k.put("crash_info", msg);
            KpiReporter.reportExpose(k);
        } catch (JSONException ignore) {}
    }
}
