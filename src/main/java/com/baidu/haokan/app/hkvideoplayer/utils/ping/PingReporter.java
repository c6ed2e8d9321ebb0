package com.baidu.haokan.app.hkvideoplayer.utils.ping;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.common.param.UrlEncodeUtils;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.rm.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;

public class PingReporter {
    /**
     * Minimum gap between reports; -1 turns reporting off, and 0 or any other negative value
     * removes the limit.
     */
    public static int pingIntervalMs = 15 * 60 * 1000;
    private PingReporter() {

    }

    private static class SingletonHolder {
        public static PingReporter instance = new PingReporter();

        public static PingReporter getInstance() {
            return instance;
        }
    }

    /**
     * Uptime of the last report in ms; 0 means none has been sent, so the first report is never
     * throttled.
     */
    public long lastReportMs;

    public static PingReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    public void pingAndReport(final String vid, final String url, final int pcdn) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PingManager manager = PingManager.getInstance();
        if (!manager.isBusy() && !isWithinInterval()) {
            ThreadManager.getInstance().run(new Runnable() {
                @Override
                public void run() {
                    try {
                        String host = null;
                        try {
                            URL uri = new URL(url);
                            host = uri.getHost();
                        } catch (MalformedURLException e) {
                            // ignore
                        }
                        if (TextUtils.isEmpty(host)) {
                            return;
                        }
                        // Blocks this worker for up to two 15 s attempts, and returns null if the
                        // executor became busy meanwhile.
                        PingResult result = getPingResultForHost(host);
                        Log.d("PingLogReport", "" + result);
                        if (result != null && result.status == 0) {
                                reportPingResult(vid, url, pcdn, result);
                        } else {
                            // A failed or null host result falls back to the reference host, and
                            // p_h tells the two cases apart.
                            PingResult defResult = getPingResult();
                            reportPingResult(vid, url, pcdn, defResult);
                        }
                    } catch (Exception e) {
                        LogUtils.error("PingLogReport", e);
                    }
                }
            });
        }
    }

    public void reportPingResult(String vid, String url, int pcdn, PingResult result) {
        if (!TextUtils.isEmpty(url) && result != null) {
            // Checked again because the ping may take long enough for another report to land
            // first.
            if (isWithinInterval()) {
                return;
            }
            JSONObject jo = new JSONObject();
            try {
                jo.put("k", "notice");
                jo.put("v", "timeout_ping");
                jo.put("vid", vid);
                jo.put("url", UrlEncodeUtils.getEncodeValue(url));
                jo.put("pcdn", pcdn);
                jo.put("ping_code", result.status);
                jo.put("p_h", "www.baidu.com".equals(result.host) ? 1 : 0);
                jo.put("p_a", result.avgTimeMs);
                jo.put("p_rs", result.getReceiveRate());
                jo.put("ext", result.result == null ? "" : UrlEncodeUtils.getEncodeValue(result.result));
            } catch (JSONException ignore) {
            }
            // A JSONException only stops the field filling, so the event is still sent with the
            // fields put so far.
            StatsHub.KpiReporter.reportPlay(jo);
            lastReportMs = SystemClock.uptimeMillis();
        }
    }

    private PingResult getPingResultForHost(String host) {
        PingManager manager = PingManager.getInstance();
        return manager.ping(host, 3, 1, 15000);
    }

    private PingResult getPingResult() {
        PingResult mResult = PingManager.getInstance().getCachedResult();
        // null means the executor was busy, and the empty result then reports status -1 and rate
        // "0.0".
        if (mResult == null) {
            mResult = new PingResult();
        } else {
            // Adds the 3 packets of the failed host ping, so a fallback with 3 sent and 3 received
            // becomes 6 sent and p_rs "0.5".
            mResult.sendPacket += 3;
        }
        return mResult;
    }

    // An interval of -1 disables reporting entirely
    private boolean isWithinInterval() {
        // With the default 900000, a last report at 1000000 and now at 1500000 leave a gap of
        // 500000, so this returns true and nothing is sent.
        return (pingIntervalMs == -1) ||
                ((lastReportMs > 0 && pingIntervalMs > 0) && SystemClock.uptimeMillis() - lastReportMs < pingIntervalMs);
    }
}
