/*
 * Builds small JSON events about plugin invocations, logs each one and sends it through
 * KpiReporter.reportExpose. The k field names the event: plugin (with v set to invoke_start or
 * invoke_end), start_plugin, or end_plugin. The pn and mn fields carry the package and method
 * names. When building the JSON throws JSONException, the stack trace is printed and that event is
 * not sent.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.text.TextUtils;

import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginStatReporter {

    public static void reportInvokeStart(String packageName, String methodName) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("k", "plugin");
            jo.put("v", "invoke_start");
            jo.put("pn", packageName);
            jo.put("mn", methodName);
            LogUtils.d("HkPluginStat", "onEntryPluginStart " + jo.toString());
            KpiReporter.reportExpose(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportStartPlugin(String packageName, String methodName) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("k", "start_plugin");
            jo.put("pn", packageName);
            jo.put("mn", methodName);
            LogUtils.d("HkPluginStat2", "onEntryPluginStart2" + jo.toString());
            KpiReporter.reportExpose(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportInvokeEnd(String packageName, String methodName, long usedTime, int
            resultCode) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("k", "plugin");
            jo.put("v", "invoke_end");
            jo.put("pn", packageName);
            jo.put("mn", methodName);
            // The iv field carries the caller's measured usedTime, and the result field carries
            // the caller's result code.
            jo.put("iv", usedTime);
            jo.put("result", resultCode);
            LogUtils.d("HkPluginStat", "onEntryPluginEnd " + jo.toString());
            KpiReporter.reportExpose(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The record must not be null, because its getters are called without a check. Its three
     * durations go out as ddt, idt and adt, and v carries the version argument.
     */
    public static void reportEndPlugin(String packageName, String methodName,
            long usedTime, DurationRecord record, int resultCode, String callState, int version) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("k", "end_plugin");
            jo.put("v", version);
            jo.put("pn", packageName);
            // An empty or null method name leaves the mn field out entirely rather than sending an
            // empty value.
            if (!TextUtils.isEmpty(methodName)) {
                jo.put("mn", methodName);
            }
            jo.put("c", resultCode);
            jo.put("s", callState);
            jo.put("iv", usedTime);
            jo.put("ddt", record.getDownloadTime());
            jo.put("idt", record.getInstallTime());
            jo.put("adt", record.getActivateTime());
            LogUtils.d("HkPluginStat2", "onEntryPluginEnd2 " + jo.toString());
            KpiReporter.reportExpose(jo);
            // The record is reset only after the event has been sent, so the next end event starts
            // from zero. If building the JSON fails, the old durations are kept.
            record.setDownloadTime(0L);
            record.setInstallTime(0L);
            record.setActivateTime(0L);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
