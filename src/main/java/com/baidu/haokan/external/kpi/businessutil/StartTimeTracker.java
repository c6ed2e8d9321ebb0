/*
 * Keeps wall-clock start and end stamps per named timer in two shared concurrent maps and turns
 * them into start-up durations for KPI logs. Durations are the difference of the two maps, with -1
 * meaning missing or non-positive. Once coldPhaseActive is set, by beginColdPhase or onFeedReady,
 * only four keys keep being recorded. Drawing the first feed item triggers onFeedReady, which ends
 * the feed timers and hands the end time to ColdStartReporter through ThreadManager.
 */
package com.baidu.haokan.external.kpi.businessutil;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.rm.utils.StorageUtils2;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 记录冷热启动时间
 */
public class StartTimeTracker {

    /**
     * Keyed by timer name; each value is a System.currentTimeMillis reading, and recordEnd stores
     * an end only for keys that already have a start.
     */
    public static final Map<String, Long> startTimes = new ConcurrentHashMap<>();
    public static final Map<String, Long> endTimes = new ConcurrentHashMap<>();

    /**
     * Makes doOnFeedFirstItemDrawn do its work once per start; recordStart("hot") clears it again.
     */
    public static volatile boolean firstFeedDrawn = false;

    // 为 true 时只记录 cold、hot、splash_ad、topview
    public static volatile boolean coldPhaseActive = false;
    public static boolean enabled = true;

    public static String[] getTrackedKeys() {
        return getDefaultTimerKeys();
    }


    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        StartTimeTracker.enabled = enabled;
    }


    public static void recordColdStart() {
        recordStart("cold", "topview", "hk_cold", "cold_t", "splash_ad");
    }


    /**
     * Every key gets the same timestamp. A "hot" key resets firstFeedDrawn before the skip check,
     * so the reset happens even when the key itself is skipped.
     */
    public static void recordStart(String... keys) {
        if (keys == null || keys.length <= 0) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        for (String key : keys) {
            if (TextUtils.equals("hot", key)) {
                firstFeedDrawn = false;
            }
            if (shouldSkip(key)) {
                continue;
            }
            startTimes.put(key, currentTimeMillis);
        }
    }

    /**
     * The timestamp is returned whether or not any key was stored, so onFeedReady always gets an
     * end time to pass on.
     */
    public static long recordEnd(String... keys) {
        long currentTimeMillis = System.currentTimeMillis();
        if (keys == null || keys.length <= 0) {
            return currentTimeMillis;
        }
        for (String str : keys) {
            if (startTimes.containsKey(str) && !shouldSkip(str)) {
                endTimes.put(str, currentTimeMillis);
            }
        }
        return currentTimeMillis;
    }


    public static boolean shouldSkip(String key) {
        if (!coldPhaseActive) {
            return false;
        }
        return !("cold".equals(key) ||
                "hot".equals(key) ||
                "splash_ad".equals(key) ||
                "topview".equals(key));

    }


    public static void removeKeys(String... keys) {
        for (String key : keys) {
            removeKey(key);
        }
    }

    public static void removeKey(String key) {
        if (startTimes != null) {
            startTimes.remove(key);
        }
        if (endTimes != null) {
            endTimes.remove(key);
        }
    }

    public static void onAdSplashEnd() {
        removeKeys("topview", "splash_ad");
        beginColdPhase();
    }


    public static void beginColdPhase() {
        coldPhaseActive = true;
        // hk_cold is not among the default keys, so it is removed on its own.
        removeKey("hk_cold");
        removeKeys(getDefaultTimerKeys());
    }


    /**
     * Compares the two start stamps: cold at 1000 and hot at 5000 gives 4000, so a hot start. A
     * missing hot start (-1) against a recorded cold start makes the difference negative, which
     * counts as cold.
     */
    public static boolean isHotStart() {
        return getTime(true, "hot") - getTime(true, "cold") >= 3000;
    }

    public static long getTime(boolean isStartTime, String key) {
        Map<String, Long> times = isStartTime ? startTimes : endTimes;
        if (times.containsKey(key)) {
            Long time = times.get(key);
            if (time != null) {
                return time;
            }
        }
        return -1;
    }

    public static long getDuration(String key) {
        long startTime = getTime(true, key);
        long endTime = getTime(false, key);
        if (startTime == -1 || endTime == -1) {
            return -1;
        }
        long ret = endTime - startTime;
        // An end equal to or before its start is treated like a missing timer.
        return ret <= 0 ? -1 : ret;
    }

    public static void clear() {
        if (startTimes != null) {
            startTimes.clear();
        }
        if (endTimes != null) {
            endTimes.clear();
        }
    }

    public static long getStartDelay(long endTime) {
        boolean isHotStart = isHotStart();
        if (isHotStart) {
            long startTime = getTime(true, "hot");
            return startTime == -1 ? -1 : endTime - startTime;
        }
        long startTime = getTime(true, "cold");
        return startTime == -1 ? -1 : endTime - startTime;
    }

    public static void reportStartTime() {
        recordEnd("hot");

        boolean isHotStart = isHotStart();
        if (isHotStart) {
            long duration = getDuration("hot");
            // Hot durations of 30000 ms or more and cold ones of 50000 ms or more are not logged.
            if (duration != -1 && duration < 30000) {
                KPILog.sendStartTimeLog(duration, "hot");
            }
        } else {
            long duration = getDuration("cold");
            if (duration != -1 && duration < 50000) {
                KPILog.sendStartTimeLog(duration, "cold");
            }
        }

        setEnabled(true);
    }

    public static String[] getDefaultTimerKeys() {
        return new String[]{"cold_t", "interface_t", "feed_show_t", "feed_request_t", "feed_data_t", "pre_interface_0", "pre_interface_1", "pre_interface_2", "app_cold_t"};
    }

    public static void onFeedReady() {
        long feedTime = recordEnd("feed_show_t", "hk_cold", "app_cold_t");

        // Set only after recordEnd, because once the flag is true the end stamps for these three
        // keys would be skipped.
        coldPhaseActive = true;
        ThreadManager.getInstance().run(new ColdStartReporter(feedTime));
    }


    public static long consumeTopViewTime() {
        // Returns -1 when no topview start exists; removing the key makes a second call return -1
        // too.
        long time = getTime(true, "topview");
        removeKey("topview");
        return time;
    }


    public static long consumeSplashAdTime() {
        long ts = getTime(true, "splash_ad");
        removeKey("splash_ad");
        return ts;
    }


    public static void doOnFeedFirstItemDrawn() {
        if (firstFeedDrawn) {
            return;
        }

        firstFeedDrawn = true;
        onFeedReady();

        EventBus.getDefault().post(new TabParamBuilder().setType(25001));
    }


    public static long getProcessStartTime() {
        try {
            String statFilePath = "/proc/" + android.os.Process.myPid() + "/stat";
            String content;
            long startTime = 0;
            try {
                content = StorageUtils2.readText(new File(statFilePath));
                if (!TextUtils.isEmpty(content)) {
                    String[] array = content.split(" ");
                    if (array.length > 21) {
                        // 第 22 项为进程启动时间（开机后的时钟节拍数）
                        try {
                            // Field 22 (index 21) is parsed and multiplied by 10 to give
                            // milliseconds after boot; a parse failure leaves 0.
                            startTime = 10 * Long.parseLong(array[21]);
                        } catch (Exception e) {
                        }
                    }

                }
            } catch (Exception e) {
            }

            if (startTime != 0) {
                // Wall-clock time of boot, found by subtracting the time since boot from now;
                // adding the offset gives the process start in wall-clock ms. Any failure returns
                // 0.
                long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                return bootTime + startTime;
            }
        } catch (Throwable e) {
        }

        return 0;
    }
}
