/*
 * Sends the show log for a single item only once per key. bind runs on ThreadManager and builds a
 * key from vid, url and KpiUtils.getResetTime(). It sends KPILog.sendShowLog only when the key is
 * not already in mReportedList, and reset clears the list so items report again.
 */
package com.baidu.haokan.external.kpi.businessutil;

import com.baidu.haokan.app.feature.video.StatisticsEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.framework.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个item是否展示
 */
public class ItemShowUtil extends BaseData {

    private ItemShowUtil() {
    }

    /**
     * The holder class is loaded on the first call to getInstance, so the instance is built lazily
     * and thread-safely by class initialisation.
     */
    private static class InstanceHolder {
        public static final ItemShowUtil instance = new ItemShowUtil();
    }

    public static ItemShowUtil getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Keys already reported. Access is guarded by locking the list, and it grows until reset is
     * called.
     */
    public List<String> mReportedList = new ArrayList<>();

    public void reset() {
        synchronized (mReportedList) {
            if (mReportedList.size() > 0) {
                mReportedList.clear();
            }
        }
    }

    public void bind(String tab, String tag, StatisticsEntity entity) {
        final StatisticsEntity se = entity;
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // Uses the same key format as the feed show log, e.g. vid "v1", url "u" and reset
                // time T give "v1uT". se must be non-null when the task runs.
                String key = new StringBuilder().append(se.vid).append(se.url).append(KpiUtils.getResetTime()).toString();
                synchronized (mReportedList) {
                    // Checking and adding under one lock keeps concurrent tasks from sending the
                    // same key twice.
                    if (!mReportedList.contains(key)) {
                        mReportedList.add(key);
                        KPILog.sendShowLog(se);
                    }
                }
            }
        });
    }

}
