package com.baidu.haokan.nps;

import com.baidu.haokan.stats.KpiReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The statistics of one plug-in bundle (StatisticRouter picks it by package): each event of the
 * bundle's life (status, stay duration, install and invoke results) is sent as a KPI log under the
 * bundle's source.
 */
public abstract class StatisticEntry {

    /** The name the bundle's logs carry. */
    public abstract String getSource();

    public void onStatus(int status) {
        report("status", "status", status, -1);
    }

    public void onDuration(int status, long second) {
        report("duration", "status", status, second);
    }

    public void onInstallResult(int errorCode, int duration) {
        report("install", "errno", errorCode, duration);
    }

    public void onInvokeResult(int errorCode, int duration) {
        report("invoke", "errno", errorCode, duration);
    }

    private void report(String event, String codeKey, int code, long time) {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "nps");
            json.put("v", event);
            json.put("source", getSource());
            json.put(codeKey, code);
            if (time >= 0) {
                json.put("time", time);
            }
        } catch (JSONException e) {
            return;
        }
        KpiReporter.reportExpose(json);
    }
}
