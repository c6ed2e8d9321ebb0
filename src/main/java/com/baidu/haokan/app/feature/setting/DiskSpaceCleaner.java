/*
 * Runs cache size measurement and cache clearing as background tasks through ThreadManager. Each
 * task's success and failure callbacks are turned into a plain size or a Boolean for the caller.
 * The convenience methods read the static cleanLevel and cleanPaths, so changing those fields
 * affects later calls. A space report is started only when more than a day has passed since the
 * stored time. Entries collected in cleanLog are sent as one event by sendCleanReport.
 */
package com.baidu.haokan.app.feature.setting;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KpiEvent;
import com.baidu.haokan.newhaokan.view.my.diskclean.CacheClearTask;
import com.baidu.haokan.newhaokan.view.my.diskclean.CacheSizeCalculator;
import com.baidu.haokan.newhaokan.view.my.diskclean.DiskSpaceReporter;
import com.baidu.haokan.preference.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 磁盘清理器 Disk Cleaner
 */
public class DiskSpaceCleaner {

    public static HashMap<String,String> cleanLog;
    public static int cleanState;

    /**
     * Level used by clearCacheWithSize and clearCacheWithResult; set to 126 in the static block
     * and public, so callers can change it before those calls.
     */
    public static int cleanLevel;
    /**
     * Path list handed unchanged to each task the convenience methods start; it starts empty.
     */
    public static List<String> cleanPaths;

    public interface SizeCallback{
        /**
         * Receives the cache size, 0 on failure.
         */
        void onSize(long size);
    }

    public interface ResultCallback{
        void onResult(Boolean status);
    }

    static {
        cleanLog = new HashMap<>();
        cleanState = 0;
        cleanLevel = 126;
        cleanPaths = new ArrayList<>();
    }

    /**
     * Uses the fixed level 12 instead of cleanLevel and passes no callback, so the outcome is not
     * reported back.
     */
    public static void clearDefaultCaches() {
        runCleanTaskWithResult(12, cleanPaths, null);
    }

    public static void clearCacheWithSize(final SizeCallback callback) {
        runCleanTaskWithSize(cleanLevel, cleanPaths, callback);
    }

    public static void clearCacheWithResult(final ResultCallback callback) {
        runCleanTaskWithResult(cleanLevel, cleanPaths, callback);
    }

    /**
     * Returns at once, and the size reaches callback later from the task. A null callback is
     * allowed and the size is then dropped. Failure arrives as 0, so it cannot be told apart from
     * an empty cache.
     */
    public static void runCleanTaskWithSize(int level, List<String> paths, final SizeCallback callback) {
        CacheSizeCalculator task = new CacheSizeCalculator(new CacheSizeCalculator.CacheSizeCallback() {
            @Override
            public void onSizeReady(long size) {
                if (callback != null) {
                    callback.onSize(size);
                }
            }
            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onSize(0);
                }
            }
        }, level, paths);
        ThreadManager.getInstance().run(task);
    }

    public static void runCleanTaskWithResult(int level, List<String> paths, final ResultCallback callback) {
        CacheClearTask task = new CacheClearTask(new CacheClearTask.CacheClearCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        }, level, paths);
        ThreadManager.getInstance().run(task);
    }

    public static void reportSpaceLogIfDue() {
        long savedTime = Preference.getUbcSpaceLogTime();
        // 24 * 60 * 60 * 1000 is 86,400,000 ms; a time saved 25 hours ago gives 90,000,000, which
        // passes. This method does not store a new time itself.
        if (System.currentTimeMillis() - savedTime > 24 * 60 * 60 * 1000) {
            long totalSize = Preference.getUbcSpaceLogLevelSize();
            DiskSpaceReporter task = new DiskSpaceReporter(totalSize);
            ThreadManager.getInstance().run(task);
        }
    }

    public static void sendCleanReport() {
        // Copies every cleanLog entry into one JSON object and reports it as the info field. The
        // log is cleared even when building or reporting throws, so entries are not sent twice.
        if (cleanLog != null && !cleanLog.isEmpty()) {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, String> entry:cleanLog.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                KpiEvent.factory.create("perf_disk_space_clean", "").put("info", json.toString()).report(2);
            } catch (Exception e) {
            }
            cleanLog.clear();
        }
    }
}
