/*
 * Sends analytics events for teenager mode. These are an exposure notice when closing succeeds, an
 * access log when content is blocked, and a click log for the open/close entry. Each method builds
 * its payload fresh and shares no state with the others, and an empty or null source or entry
 * string is reported as "other".
 */
package com.baidu.haokan.app.feature.youngmode;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.stats.KpiReporter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeenagersKpiReporter {
    /**
     * If put throws, the exception is swallowed and the expose event is still sent with whatever
     * keys were set.
     */
    public static void reportCloseSuccess() {
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("k", "notice");
            extObj.put("v", "teenagers_close_suc");
        } catch (JSONException e) {
            // ignore
        }
        KpiReporter.reportExpose(extObj);
    }

    public static void reportTeenagerBlock(String reportSource) {
        try {
            reportSource = TextUtils.isEmpty(reportSource) ? "other" : reportSource;

            JSONObject extObj = new JSONObject();
            extObj.put("videotype", "video");

            // Both put and send sit in one try, so a put failure skips the access log entirely.
            KPILog.sendAccessLog("teenagers_block", null, reportSource, extObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportOpenClick(String value) {
        value = TextUtils.isEmpty(value) ? "other" : value;
        // The extra data is an ordered list of key/value pairs rather than a map, and it holds the
        // single "entry" pair.
        List<Map.Entry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("entry", value));
        KPILog.sendClickLog("teenagers_being_open_close", null, "teenagers_block", null, ext);
    }
}
