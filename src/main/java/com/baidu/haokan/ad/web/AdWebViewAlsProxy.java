package com.baidu.haokan.ad.web;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.fc.sdk.Als;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The landing page's visit log: it times how long the page was in front (between onResume and
 * onPause, from prepare or onStart on), notes when the ad page was shown, and at the end sends one
 * page log with the load time, the error code and the stay.
 */
public class AdWebViewAlsProxy {
    private long startTime;
    private long resumedAt = -1L;
    private long stayMillis;
    private long shownAt = -1L;

    /** Starts a new visit. */
    public void prepare() {
        startTime = System.currentTimeMillis();
        resumedAt = -1L;
        stayMillis = 0L;
        shownAt = -1L;
    }

    public void onStart() {
        if (startTime == 0L) {
            prepare();
        }
    }

    /** The ad page became visible. */
    public void markShown() {
        if (shownAt < 0) {
            shownAt = System.currentTimeMillis();
        }
    }

    public void onResume() {
        if (startTime == 0L) {
            prepare();
        }
        if (resumedAt < 0) {
            resumedAt = SystemClock.elapsedRealtime();
        }
    }

    public void onPause() {
        if (resumedAt >= 0) {
            stayMillis += SystemClock.elapsedRealtime() - resumedAt;
            resumedAt = -1L;
        }
    }

    public void onDestroy() {
        onPause();
    }

    /** How long the page has been in front, in ms. */
    public long getStayMillis() {
        return stayMillis + (resumedAt >= 0 ? SystemClock.elapsedRealtime() - resumedAt : 0L);
    }

    /**
     * The log's fields as JSON: the ad's extra parameter, the load time (ms from the visit's start
     * to loadSuccessTime; -1 when it never loaded), the error code, the stay when the user's
     * leaving is recorded, and when the page was shown.
     */
    public String buildLogParams(String extraParam, long loadSuccessTime, int errorCode, boolean recordStay) {
        JSONObject params = new JSONObject();
        try {
            params.put("extra_param", extraParam == null ? "" : extraParam);
            params.put("load_time", loadSuccessTime > 0 && startTime > 0 ? loadSuccessTime - startTime : -1L);
            params.put("error_code", errorCode);
            if (recordStay) {
                params.put("stay_time", getStayMillis());
            }
            if (shownAt > 0 && startTime > 0) {
                params.put("show_time", shownAt - startTime);
            }
        } catch (JSONException ignored) {
            // the values are plain numbers and strings
        }
        return params.toString();
    }

    /**
     * Sends the visit's page log: the page's own value, the fields from buildLogParams, the landing
     * url, where it was opened from ("0" the detail page, "1" the landing activity) and the
     * pre-render click time (-1 when none).
     */
    public void reportLoad(String jsValue, String params, String landingUrl, String from, long preRenderClickTime) {
        Map<String, String> log = new HashMap<>();
        log.put("da_page", Als.Page.WEBVIEW_LAND.value);
        log.put("lp_value", TextUtils.isEmpty(jsValue) ? "" : jsValue);
        log.put("lp_params", params == null ? "" : params);
        log.put("lp_url", landingUrl == null ? "" : landingUrl);
        log.put("lp_from", from == null ? "" : from);
        log.put("pre_render_click_time", String.valueOf(preRenderClickTime));
        Als.sendPlog(log);
    }
}
