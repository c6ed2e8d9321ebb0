/*
 * Records the first start and first end timestamp for each string key in one shared instance, and
 * reports the elapsed times as a KPI JSON object when recordEnd is asked to destroy. Both maps are
 * written by start and recordEnd and are read and cleared by a background task that recordEnd
 * schedules. Only keys with both times are reported, and only when "SearchConsumeTime" was
 * started. After destroy, every call returns at once, because nothing clears the flag again.
 */
package com.baidu.haokan.app.feature.search;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.LogConfig;
import com.baidu.haokan.stats.KpiReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SearchTimeTracker {
    /**
     * Created lazily by getInstance, which checks the instance again inside the class lock so that
     * only one instance is built.
     */
    private static SearchTimeTracker instance;
    private Map<String, Long> startTimes;
    private Map<String, Long> endTimes;
    private boolean mIsDestroyed;

    public static SearchTimeTracker getInstance() {
        if (instance == null) {
            synchronized (SearchTimeTracker.class) {
                if (instance == null) {
                    instance = new SearchTimeTracker();
                }
            }
        }
        return instance;
    }

    private SearchTimeTracker() {
        startTimes = new ConcurrentHashMap<>();
        endTimes = new ConcurrentHashMap<>();
        mIsDestroyed = false;
    }

    public void start(String key) {
        if (mIsDestroyed) {
            return;
        }
        // Only the first start for a key is kept, so calling start again with the same key does
        // not restart its timing.
        if (startTimes != null && !startTimes.containsKey(key)) {
            startTimes.put(key, System.currentTimeMillis());
        }
    }

    public void end(String key) {
        recordEnd(key, false);
    }

    public void recordEnd(final String key, final boolean needDestroy) {
        if (mIsDestroyed) {
            return;
        }
        if (endTimes != null) {
            Long curTime = System.currentTimeMillis();
            // The first end for a key wins, just as in start.
            if (!endTimes.containsKey(key)) {
                endTimes.put(key, curTime);
            }
        }
        if (!needDestroy) {
            return;
        }
        // The report and the clearing run on a task from ThreadManager rather than on the caller's
        // thread.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
                public void run() {
                if (mIsDestroyed) {
                    return;
                }
                // If "SearchConsumeTime" was never started, nothing is uploaded and the state is
                // cleared.
                if (!startTimes.containsKey("SearchConsumeTime")) {
                    destroy();
                    return;
                }
                if (LogConfig.shouldUploadLog()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("k", "perf_search_time");
                        jsonObject.put("v", "staytime");
                        // For example, a key started at 1000 ms and ended at 1350 ms is reported
                        // as 350. A key with no end time is left out of the report.
                        for (String key : startTimes.keySet()) {
                            Long startTime = startTimes.get(key);
                            Long endTime = endTimes.get(key);
                            if (startTime != null && endTime != null) {
                                jsonObject.put(key, endTime - startTime);
                            }
                        }
                        KpiReporter.reportExpose(jsonObject);
                    } catch (Exception e) {
                    }
                }
                if (needDestroy) {
                    destroy();
                }
            }
        });
    }

    public void destroy() {
        if (mIsDestroyed) {
            return;
        }
        // The flag is set before the maps are cleared, so that start and recordEnd stop adding
        // entries from then on.
        synchronized (SearchTimeTracker.class) {
            mIsDestroyed = true;
            if (startTimes != null) {
                startTimes.clear();
            }
            if (endTimes != null) {
                endTimes.clear();
            }
        }
    }
}
