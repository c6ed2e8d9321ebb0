/*
 * Runs a one-time check per install that compares the current cuid with a cuid saved earlier under
 * "device_cuid", and sends a "perf_diff_cuid" expose event when they differ. reportCuidOnce guards
 * the check with an in-memory volatile flag and a persisted boolean in the "report_cuid_hk"
 * preferences. It sets both before comparing, so the check does not repeat on later launches
 * whatever its result. checkCuidChange cleans the saved value, and isSameCuid compares only the
 * part before the first "|".
 */
package com.baidu.haokan.external.kpi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.PreferenceUtils2;

import org.json.JSONObject;

public class CuidReporter {
    /**
     * In-memory fast path; true once the check has run, or once the persisted flag was seen in
     * this process.
     */
    public static volatile boolean reported;

    /**
     * 检查当前cuid与本地保存的cuid是否不同并上报，只执行一次
     *
     * @param cuid 当前的cuid
     */
    public static void reportCuidOnce(String cuid) {
        // An empty cuid returns without using up the one-time check, so a later call with a real
        // value still runs it.
        if (TextUtils.isEmpty(cuid)) {
            return;
        }
        if (reported) {
            return;
        }

        reported = hasReported();
        if (reported) {
            return;
        }
        // Both flags are set before the comparison, so the check counts as done even when no
        // change is found.
        reported = true;
        markReported();
        checkCuidChange(cuid);
    }

    public static boolean isSameCuid(String newCuid, String oldCuid) {
        if(oldCuid.equals(newCuid)) {
            return true;
        }

        try {
             // Compares only the segment before the first "|", so "A|1" and "A|2" count as the
             // same. A null newCuid throws here and gives false.
             return newCuid.split("\\|")[0].equals(oldCuid.split("\\|")[0]);
        } catch (Exception e) {
            return false;
        }
    }

    public static void checkCuidChange(final String newCuid) {

        String oldCuid = getDeviceCuid();
        //本地没有旧的cuid则不处理
        if (TextUtils.isEmpty(oldCuid)) {
            return;
        }
        // Removes every U+0010 character; a saved value made only of them is treated as absent.
        oldCuid = oldCuid.replace("\u0010","");
        if (TextUtils.isEmpty(oldCuid)) {
            return;
        }

        if (isSameCuid(newCuid, oldCuid)) {
            return;
        }

        reportCuidChange(oldCuid, newCuid);
    }

    public static void reportCuidChange(String oldCuid, String newCuid) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("k", "perf_diff_cuid");
            obj.put("newcuid",newCuid);
            obj.put("oldcuid", oldCuid);
        } catch (Exception e) { }
        KpiReporter.reportExpose(obj);
    }

    public static boolean hasReported() {
        return getSharedPreferences().getBoolean("report", false);
    }

    public static void markReported() {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean("report", true).apply();
    }

    public static String getDeviceCuid() {
        return PreferenceUtils2.getString("device_cuid", "");
    }

    public static SharedPreferences getSharedPreferences() {
        Context context = AppContext.get();
        return context.getSharedPreferences("report_cuid_hk", Context.MODE_PRIVATE);
    }
}
