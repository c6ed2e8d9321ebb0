/*
 * Makes a trace id for each request and writes one log line under the "NetStat" tag for each
 * failure, success or IPv6 check. The failure and success lines give the cost as wall time since
 * the caller's startTime. They then add the DNS, connect and total times that the call's
 * TimingListener stamped.
 */
package com.baidu.haokan.net;

import com.baidu.haokan.net.api.HttpResponse;
import com.baidu.rm.utils.LogUtils;

import org.json.JSONObject;

import java.util.UUID;

import okhttp3.OkHttpClient;

/**
 * Network statistics of the requests: each failure with its code (2000 no DNS, 2001/2002 time
 * out, 2003 server error, 2004 socket, 2005 bad JSON, 3000 other) and each success, with the
 * call's timing, written to the log.
 */
public class NetStatReporter {
    private static final String TAG = "NetStat";

    /**
     * A random UUID with its dashes removed, 32 hex characters, so each call gets its own trace
     * id.
     */
    public static String createTraceId(OkHttpClient client) {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getNetLibName(OkHttpClient client) {
        // The name comes from TurbonetFacade's check of the given client.
        return TurbonetFacade.isTurbonetClient(client) ? "turbonet" : "okhttp";
    }

    public static void record(int code, String error, String url, long startTime, String traceId,
                              TimingListener listener) {
        LogUtils.warn(TAG, "fail code=" + code + " error=" + error + " url=" + url + " cost="
                + (System.currentTimeMillis() - startTime) + " trace=" + traceId + timing(listener));
    }

    public static void recordSuccess(String url, long startTime, JSONObject json, HttpResponse response,
                                     String traceId, TimingListener listener) {
        LogUtils.d(TAG, "ok url=" + url + " cost=" + (System.currentTimeMillis() - startTime) + " trace="
                + traceId + timing(listener));
    }

    public static void reportIpv6Stat(String domain, String url, String requestType, String code, boolean ipv6) {
        LogUtils.d(TAG, "ipv6=" + ipv6 + " domain=" + domain + " type=" + requestType + " code=" + code + " url=" + url);
    }

    private static String timing(TimingListener listener) {
        if (listener == null) {
            // With no listener nothing is added, so the line ends at the trace id.
            return "";
        }
        // Each step is clamped at 0, so a step that never ran (both stamps 0) or never finished
        // shows 0 rather than a negative time. For example, dnsStart 1000 and dnsEnd 0 give dns=0.
        return " dns=" + Math.max(0, listener.dnsEnd - listener.dnsStart)
                + " connect=" + Math.max(0, listener.connectEnd - listener.connectStart)
                + " total=" + listener.totalTime();
    }
}
