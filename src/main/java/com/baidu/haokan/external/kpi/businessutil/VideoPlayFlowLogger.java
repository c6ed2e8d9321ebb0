/*
 * Keeps at most one pending CustomFlowEntity in a static field. startCustomFlow opens it for a
 * url, and finishFlow, logContinuePlay and appendFlowPart add parts to it. reportVideoPlay builds
 * the perf_videoplay record, then sendCustomFlow sends the flow and clears it. Without a current
 * flow, the part methods do nothing, and starting a new flow discards an unsent earlier one.
 */
package com.baidu.haokan.external.kpi.businessutil;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.CustomFlowEntity;
import com.baidu.haokan.external.kpi.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayFlowLogger {
    public static CustomFlowEntity currentFlow;

    public static void startCustomFlow(String url) {
        // An empty url leaves any existing flow in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        currentFlow = new CustomFlowEntity(url);
    }

    public static void sendCustomFlow(Context context, JSONObject json) {
        if (currentFlow != null) {
            currentFlow.addCustomKeyValue(json);
            currentFlow.sendLog(context, false);
            // Cleared after sending, so a flow is sent only once. Later parts are ignored until
            // the next startCustomFlow.
            currentFlow = null;
        }
    }

    public static void finishFlow(String pos) {
        JSONObject flowJson = new JSONObject();
        try {
            flowJson.put("id", pos);
            if (currentFlow != null) {
                // "t" is added only while a flow exists; otherwise appendFlowPart is a no-op
                // anyway.
                flowJson.put("t", currentFlow.getTimeRange());
            }
        } catch (JSONException e) {}
        appendFlowPart(flowJson);
    }

    /** The user chose to play on over mobile data; the flow records it for the video. */
    public static void logContinuePlay(String vid) {
        JSONObject flowJson = new JSONObject();
        try {
            flowJson.put("continue_play", vid);
        } catch (JSONException e) {}
        appendFlowPart(flowJson);
    }

    public static void appendFlowPart(JSONObject flowJson) {
        if (currentFlow != null) {
            currentFlow.addPartKeyValue(flowJson);
        }
    }


    /**
     * Four checks must pass: uploads enabled, a non-empty vid, a current flow, and a vid equal to
     * the flow's vid. Any mismatch leaves the flow unsent.
     */
    public static void reportVideoPlay(Context context, String type, boolean fromLocal, String tab,
            String tag, String from, String playurl, String vid, String style, String ext) {
        if (!LogConfig.shouldUploadLog()) {
            return;
        }
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        if (currentFlow == null) {
            return;
        }
        if (!vid.equals(currentFlow.getVid())) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", "perf_videoplay");
            json.put("v", currentFlow.getTimeRange());
            json.put("type", type);
            json.put("fromcache", fromLocal ? 1 : 0);
            json.put("protab", tab);
            json.put("protag", tag);
            json.put("url", playurl);
            json.put("vid", vid);
            json.put("style", style);
            if(!TextUtils.isEmpty(from)) {
                json.put("vtype", from);
            }
            // An empty ext becomes an empty object. Otherwise the string is stored as is, not
            // parsed into JSON.
            if (TextUtils.isEmpty(ext)) {
                json.put("ext", new JSONObject());
            } else {
                json.put("ext", ext);
            }
        } catch (JSONException e) {
        }
        // Sent even if a put above failed and left the record incomplete.
        sendCustomFlow(context,json);
    }

}
