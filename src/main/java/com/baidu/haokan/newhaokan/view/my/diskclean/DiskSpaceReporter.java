/*
 * When app storage exceeds threshold, fires a UBC too-large report, stores the current time as the
 * space-log time, and sends a perf_disk_space KPI event with a storage breakdown. The breakdown
 * shrinks like the clean-profit report: preference depth, then depth 2, then just the app, cache
 * and data totals. Here only the breakdown's own length is compared with maxLength. At or below
 * threshold nothing is sent, and exceptions are printed and dropped.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

import com.baidu.haokan.Application;
import com.baidu.haokan.cache.CacheManager;
import com.baidu.haokan.cache.CacheReport;
import com.baidu.haokan.cache.CacheStats;
import com.baidu.haokan.external.kpi.KpiEvent;
import com.baidu.haokan.preference.Preference;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONObject;

public class DiskSpaceReporter implements Runnable {

    public long maxLength = 1850;
    public long threshold;

    public DiskSpaceReporter(long threshold) {
        this.threshold = threshold;
    }

    @Override
    public void run() {
        try {
            CacheManager manager = new CacheManager(Application.get());
            CacheStats stats = manager.collectStats();
            if (stats.getTotalBytes() > threshold) {
                UbcEventReporter.reportTooLarge(UbcEventReporter.FROM_WEIBA, UbcEventReporter.TAG_WEIBA);
                // The time is saved before the report is built, so it is recorded even if a later
                // step throws.
                Preference.setUbcSpaceLogTime(System.currentTimeMillis());
                int maxDep = Preference.getDiskLogFolderLevel();//当前层级
                int maxSize = Preference.getDiskLogSizeLevelM();
                CacheReport builder = manager.createReport(maxDep);
                String info = builder.toJson(stats, maxSize);
                // For example, a 1900-character breakdown exceeds 1850 and is rebuilt at depth 2.
                if(info.length()>maxLength){
                    maxDep = 2;//第二层级
                    builder = manager.createReport(maxDep >=2?2:1);
                    info = builder.toJson(stats, maxSize);
                    if(info.length()>maxLength){
                        JSONObject obj = new JSONObject();
                        obj.put("app", stats.getAppBytes());
                        obj.put("cache", stats.getCacheBytes());
                        obj.put("data", stats.getDataBytes());
                        info = obj.toString();
                    }
                }
                // fl is 2 after any retry, including the totals fallback.
                KpiEvent.factory.create("perf_disk_space", "")
                        .put("fl", ""+maxDep)
                        .put("sl", ""+maxSize)
                        .put("info", info)
                        .report(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
