/*
 * Sends a perf_clean_profit KPI event with the given clean-info JSON. When app storage exceeds
 * threshold, it adds a breakdown kept short enough that its text plus the clean-info text fit in
 * maxLength characters. It tries the preference depth first, then depth 2, then only the app,
 * cache and data byte totals. At or below threshold, only the clean info is sent; a null cleanInfo
 * sends nothing, and exceptions are printed and dropped.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

import com.baidu.haokan.Application;
import com.baidu.haokan.cache.CacheManager;
import com.baidu.haokan.cache.CacheReport;
import com.baidu.haokan.cache.CacheStats;
import com.baidu.haokan.external.kpi.KpiEvent;
import com.baidu.haokan.preference.Preference;

import org.json.JSONObject;

public class CleanProfitReporter implements Runnable {

    /**
     * A limit in characters on the breakdown and the clean-info string combined.
     */
    public long maxLength = 1850;
    public long threshold;
    public JSONObject cleanInfo;

    public CleanProfitReporter(long threshold, JSONObject cleanInfo) {
        this.threshold = threshold;
        this.cleanInfo = cleanInfo;
    }

    @Override
    public void run() {
        try {
            if (cleanInfo == null) {
                return;
            }
            CacheManager manager = new CacheManager(Application.get());
            CacheStats stats = manager.collectStats();
            if (stats.getTotalBytes() > threshold) {
                int maxDep = Preference.getDiskLogFolderLevel();//当前层级
                int maxSize = Preference.getDiskLogSizeLevelM();
                CacheReport builder = manager.createReport(maxDep);
                String info = builder.toJson(stats, maxSize);
                // For example, a 1500-character breakdown plus 400 characters of clean info is
                // 1900 > 1850, so it retries at depth 2.
                if (info.length() + cleanInfo.toString().length() > maxLength) {
                    maxDep = 2;//第二层级
                    builder = manager.createReport(maxDep >= 2 ? 2 : 1);
                    info = builder.toJson(stats, maxSize);
                    if (info.length() + cleanInfo.toString().length() > maxLength) {
                        // This last form is used without another length check.
                        JSONObject obj = new JSONObject();
                        obj.put("app", stats.getAppBytes());
                        obj.put("cache", stats.getCacheBytes());
                        obj.put("data", stats.getDataBytes());
                        info = obj.toString();
                    }
                }
                // fl is the depth of the last report built (the preference value, or 2 after any
                // retry, including the totals fallback); sl is the size level from preferences.
                KpiEvent.factory.create("perf_clean_profit", "")
                        .put("fl", "" + maxDep)
                        .put("sl", "" + maxSize)
                        .put("clean", cleanInfo.toString())
                        .put("info", info)
                        .report(2);
            } else {
                KpiEvent.factory.create("perf_clean_profit", "")
                        .put("clean", cleanInfo.toString())
                        .report(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
