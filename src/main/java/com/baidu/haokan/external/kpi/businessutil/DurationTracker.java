/*
 * Measures how long an owner object stays between markStart and reportElapsed, and sends the time
 * in whole seconds as a "notice" KPI log. Start times live in one map on the shared singleton,
 * keyed by owner.hashCode() and guarded by synchronizing on the map. Owners with equal hash codes
 * share one slot. Each start is used by at most one report.
 */
package com.baidu.haokan.external.kpi.businessutil;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.VersionInfo;
import com.baidu.haokan.stats.StatsHub;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DurationTracker {
    /**
     * Maps an owner's hash code to its start time in wall-clock milliseconds.
     */
    public HashMap<Integer, Long> startTimes;

    private static class InstanceHolder {
        public static final DurationTracker INSTANCE = new DurationTracker();
    }

    public static DurationTracker getInstance() {
        // The holder class is initialised on first call, which creates the instance once.
        return InstanceHolder.INSTANCE;
    }

    public DurationTracker() {
        startTimes = new HashMap<>();
    }

    public void markStart(Object owner) {
        if (owner == null) {
            return;
        }
        long now = System.currentTimeMillis();
        synchronized (startTimes) {
            // A second markStart before the report overwrites the first start time.
            startTimes.put(owner.hashCode(), now);
        }
    }

    // Reports the elapsed seconds since markStart, at least 1
    public void reportElapsed(Object owner, String tab, String tag, String pos,
            List<AbstractMap.SimpleEntry<String, String>> keyValues) {
        if (owner == null) {
            return;
        }
        int hashCode = owner.hashCode();
        long now = System.currentTimeMillis();
        long timeSpan = -1;
        synchronized (startTimes) {
            // With no recorded start, nothing is sent. sendNoticeLog runs while the lock is held.
            if (startTimes.containsKey(owner.hashCode())) {
                long startTime = startTimes.get(hashCode);
                timeSpan = now - startTime;
                startTimes.remove(owner.hashCode());
                long second = timeSpan / 1000;
                // Integer division truncates, so 2500 ms gives 2, and anything under 1000 ms is
                // raised to 1.
                sendNoticeLog(tab, tag, pos, String.valueOf(second < 1 ? 1 : second), keyValues);
            }
        }
    }



    public void sendNoticeLog(String tab, String tag, String pos, String span,
            List<AbstractMap.SimpleEntry<String, String>> keyValues) {
        // The log is dropped when VersionInfo.isDurationUnderOneDay rejects the span.
        if (!VersionInfo.isDurationUnderOneDay(span)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("k", "notice");
            json.put("v", pos);
            setKeyValue(json, "tab", tab);
            setKeyValue(json, "tag", tag);
            setKeyValue(json, "time", span);
            // Extra pairs can replace tab, tag or time because put overwrites existing keys.
            // Entries with empty keys are skipped, and setKeyValue skips empty values.
            if (keyValues != null && !keyValues.isEmpty()) {
                for(int i = 0; i < keyValues.size(); i++) {
                    Map.Entry<String, String> entry = keyValues.get(i);
                    if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                        setKeyValue(json, entry.getKey(), entry.getValue());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if a JSONException stopped the filling partway.
        StatsHub.KpiReporter.reportPlay(json);
    }

    private void setKeyValue(JSONObject json, String key, String value) throws JSONException {
        if(!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }
}
