/*
 * Times plugin stages for each plugin name and method with two nested maps of DurationRecord.
 * startTimeInfos keeps wall-clock timestamps of when stages began, and durationInfos keeps the
 * elapsed milliseconds computed when they end. initPluginTiming opens a record and stamps the
 * activation start, the update-start methods stamp download and install starts, and the update-end
 * methods turn those stamps into durations. The send*Log methods drive this from stage results.
 * They report failed stages and successful invokes through PluginStatReporter and reset activation
 * stamps so the next attempt starts a fresh clock.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.text.TextUtils;

import com.baidu.rm.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginStatTracker {

    /**
     * Elapsed milliseconds per plugin and method; the same DurationRecord type holds timestamps in
     * startTimeInfos.
     */
    public Map<String, Map<String, DurationRecord>> durationInfos = new ConcurrentHashMap<>();
    /**
     * Start timestamps per plugin and method; an activation time of 0 means no activation is in
     * progress.
     */
    public Map<String, Map<String, DurationRecord>> startTimeInfos = new ConcurrentHashMap<>();

    /**
     * Makes sure both maps hold a record for the plugin and method, keeping any existing ones. The
     * method must not be null, since ConcurrentHashMap rejects null keys, and an empty plugin name
     * is ignored.
     */
    public void initPluginTiming(String pluginName, String method) {
        if (TextUtils.isEmpty(pluginName)) {
            return;
        }
        LogUtils.d("HkPluginStat2", "initPluginDuration" + System.currentTimeMillis());
        Map<String, DurationRecord> methodInfo = durationInfos.get(pluginName);
        if (methodInfo == null) {
            DurationRecord duration = new DurationRecord();
            methodInfo = new ConcurrentHashMap<>();
            methodInfo.put(method, duration);
            durationInfos.put(pluginName, methodInfo);
        } else {
            DurationRecord duration = methodInfo.get(method);
            if (duration == null) {
                duration = new DurationRecord();
            }
            methodInfo.put(method, duration);
        }

        Map<String, DurationRecord> startTimeInfo = startTimeInfos.get(pluginName);
        if (startTimeInfo == null) {
            DurationRecord duration = new DurationRecord();
            startTimeInfo = new ConcurrentHashMap<>();
            startTimeInfo.put(method, duration);
            duration.setActivateTime(System.currentTimeMillis());
            startTimeInfos.put(pluginName, startTimeInfo);
        } else {
            DurationRecord duration = startTimeInfo.get(method);
            if (duration == null) {
                duration = new DurationRecord();
            }
            // Only a zero activation time is overwritten, so repeated calls keep the earliest
            // start until resetStartTime sets it back to 0.
            if (duration.getActivateTime() == 0) {
                duration.setActivateTime(System.currentTimeMillis());
            }
            startTimeInfo.put(method, duration);
        }
    }

    /**
     * Returns the existing duration record, or creates one through initPluginTiming and reads it
     * again. It returns null for an empty plugin name, since initPluginTiming then adds nothing.
     */
    public DurationRecord getEndDurationInfo(String pluginName, String method) {
        LogUtils.d("HkPluginStat2", "getPluginEndDurationInfo " + pluginName + "   " + method);
        Map<String, DurationRecord> durations = durationInfos.get(pluginName);
        if (durations == null) {
            initPluginTiming(pluginName, method);
        } else {
            DurationRecord duration = durations.get(method);
            if (duration == null) {
                initPluginTiming(pluginName, method);
            } else {
                return duration;
            }
        }
        durations = durationInfos.get(pluginName);
        if (durations == null) {
            return null;
        }
        return durations.get(method);
    }

    /**
     * Same lookup on the start map. Creating a missing record through initPluginTiming also stamps
     * its activation start with the current time.
     */
    public DurationRecord getStartDurationInfo(String pluginName, String method) {
        LogUtils.d("HkPluginStat2", "getPluginStartDurationInfo " + pluginName + "   " + method);
        Map<String, DurationRecord> durations = startTimeInfos.get(pluginName);
        if (durations == null) {
            initPluginTiming(pluginName, method);
        } else {
            DurationRecord duration = durations.get(method);
            if (duration == null) {
                initPluginTiming(pluginName, method);
            }
        }
        durations = startTimeInfos.get(pluginName);
        if (durations == null) {
            return null;
        }
        return durations.get(method);
    }

    /**
     * For each method that has a start record, the download duration is now minus the download
     * start stamp. Example: a stamp of 10000 read at 12500 stores 2500 in the duration record.
     */
    public void updateEndDownloadDuration(String pluginName) {
        LogUtils.d("HkPluginStat2", "updateEndDownloadDuration " + pluginName);
        Map<String, DurationRecord> durations = durationInfos.get(pluginName);
        if (durations == null) {
            return;
        }
        Map<String, DurationRecord> startTimes = startTimeInfos.get(pluginName);
        if (startTimes == null) {
            return;
        }
        for (Map.Entry<String, DurationRecord> entry : durations.entrySet()) {
            String method = entry.getKey();
            DurationRecord startTime = startTimes.get(method);
            if (startTime == null) {
                continue;
            }
            long downloadTime = System.currentTimeMillis() - startTime.getDownloadTime();
            // Clamped at 0 so a clock set backwards never yields a negative duration.
            if (downloadTime < 0) {
                downloadTime = 0;
            }
            entry.getValue().setDownloadTime(downloadTime);
        }
    }

    /**
     * Stamps the current time as the download start on every method record of the plugin, not just
     * one.
     */
    public void updateStartDownloadDuration(String pluginName) {
        LogUtils.d("HkPluginStat2", "updateStartDownloadDuration " + pluginName);
        Map<String, DurationRecord> startTimes = startTimeInfos.get(pluginName);
        if (startTimes == null) {
            return;
        }
        for (Map.Entry<String, DurationRecord> entry : startTimes.entrySet()) {
            entry.getValue().setDownloadTime(System.currentTimeMillis());
        }
    }

    public void updateStartInstallDuration(String pluginName) {
        LogUtils.d("HkPluginStat2", "updateStartInstallDuration " + pluginName);
        Map<String, DurationRecord> startTimes = startTimeInfos.get(pluginName);
        if (startTimes == null) {
            return;
        }
        for (Map.Entry<String, DurationRecord> entry : startTimes.entrySet()) {
            entry.getValue().setInstallTime(System.currentTimeMillis());
        }
    }

    /**
     * Same computation as updateEndDownloadDuration, using the install start stamp set by
     * updateStartInstallDuration.
     */
    public void updateEndInstallDuration(String pluginName) {
        LogUtils.d("HkPluginStat2", "updateEndInstallDuration " + pluginName);
        Map<String, DurationRecord> durations = durationInfos.get(pluginName);
        if (durations == null) {
            return;
        }
        Map<String, DurationRecord> startTimes = startTimeInfos.get(pluginName);
        if (startTimes == null) {
            return;
        }
        for (Map.Entry<String, DurationRecord> entry : durations.entrySet()) {
            String method = entry.getKey();
            DurationRecord startTime = startTimes.get(method);
            if (startTime == null) {
                continue;
            }

            long installTime = System.currentTimeMillis() - startTime.getInstallTime();
            if (installTime < 0) {
                installTime = 0;
            }
            entry.getValue().setInstallTime(installTime);
        }
    }

    /**
     * Stores the total time since the activation start into the method's duration record and
     * returns it. It returns null when either map or either record is missing. Example: activation
     * stamped at 1000 and read at 4200 gives 3200.
     */
    public DurationRecord updateEndAllDuration(String pluginName, String method) {
        LogUtils.d("HkPluginStat2", "updateEndAllDuration " + pluginName + "     " + method);
        Map<String, DurationRecord> durations = durationInfos.get(pluginName);
        if (durations == null) {
            return null;
        }

        Map<String, DurationRecord> startTimes = startTimeInfos.get(pluginName);
        if (startTimes == null) {
            return null;
        }

        DurationRecord curDr = durations.get(method);
        if (curDr == null) {
            return null;
        }

        DurationRecord startTime = startTimes.get(method);
        if (startTime == null) {
            return null;
        }

        long activateTime = System.currentTimeMillis() - startTime.getActivateTime();
        if (activateTime < 0) {
            activateTime = 0;
        }
        curDr.setActivateTime(activateTime);
        return curDr;
    }

    /**
     * The inner maps are ConcurrentHashMaps created by initPluginTiming and hold no null values.
     * So this returns the first entry in their unspecified iteration order, or null when there is
     * none, and which method's record is used for plugin-wide reports is not fixed.
     */
    public DurationRecord getFirstPluginInfo(String pluginName) {
        LogUtils.d("HkPluginStat2", "getFirstPluginInfo " + pluginName);
        if (TextUtils.isEmpty(pluginName)) {
            return null;
        }
        Map<String, DurationRecord> durations = durationInfos.get(pluginName);
        if (durations == null) {
            return null;
        }
        DurationRecord dr = null;
        for (Map.Entry<String, DurationRecord> entry : durations.entrySet()) {
            dr = entry.getValue();
            if (dr == null) {
                continue;
            } else {
                break;
            }
        }

        return dr;
    }

    public void sendCheckApkLog(int result, String pluginName, long endTime) {
        LogUtils.d("HkPluginStat2", "sendCheckApkLog " + pluginName + "  " + result + "   " + endTime);
        // Result 0 means the check passed: the download span is closed and the install span
        // starts. Any other result closes the download span, reports a check failure with the
        // first record and resets activation for all methods.
        if (result != 0) {
            //检测进入失败
            updateEndDownloadDuration(pluginName);
            DurationRecord duration = getFirstPluginInfo(pluginName);
            if (duration != null) {
                PluginStatReporter.reportEndPlugin(pluginName, ""
                        , endTime, duration, result, "check"
                        , 1);
            }
            resetStartTime(pluginName, "");
        } else {
            updateEndDownloadDuration(pluginName);
            //安装进入开始
            updateStartInstallDuration(pluginName);
        }
    }

    public void sendDownloadLog(int result, String pluginName, long endTime) {
        LogUtils.d("HkPluginStat2", "sendDownloadLog " + pluginName + "  " + result + "   " + endTime);
        // Only a result other than 1 is acted on; a successful download changes no timing here.
        if (result != 1) {
            //下载失败
            updateEndDownloadDuration(pluginName);
            DurationRecord duration = getFirstPluginInfo(pluginName);
            if (duration != null) {
                PluginStatReporter.reportEndPlugin(pluginName, ""
                        , endTime, duration, result, "download"
                        , 1);
            }
            resetStartTime(pluginName, "");
        }

    }

    public void sendInstallLog(int result, String pluginName, long endTime) {
        LogUtils.d("HkPluginStat2", "sendInstallLog " + pluginName + "  " + result + "   " + endTime);
        // Result 1 only closes the install span. Any other result also reports an install failure
        // and resets activation for all methods.
        if (result == 1) {
            //安装进入成功
            updateEndInstallDuration(pluginName);
        } else {
            //失败
            updateEndInstallDuration(pluginName);
            DurationRecord duration = getFirstPluginInfo(pluginName);
            if (duration != null) {
                PluginStatReporter.reportEndPlugin(pluginName, ""
                        , endTime, duration, result, "install"
                        , 1);
            }
            resetStartTime(pluginName, "");
        }
    }

    public void sendInvokeLog(int inovkeResult, String pluginName, String method, long endTime) {
        LogUtils.d("HkPluginStat2", "sendInvokeLog " + pluginName + "  " + method + "   " + endTime + "   " + inovkeResult);
        //调用进入开始
        DurationRecord duration = getEndDurationInfo(pluginName, method);
        if (inovkeResult == 0) {
            //成功
            duration = updateEndAllDuration(pluginName, method);
            PluginStatReporter.reportEndPlugin(pluginName, method
                    , endTime, duration, inovkeResult, "invoke"
                    , 0);
        } else {
            //失败
            PluginStatReporter.reportEndPlugin(pluginName, method
                    , endTime, duration, inovkeResult, "invoke"
                    , 1);
        }
        resetStartTime(pluginName, method);
    }

    /**
     * Zeroing the activation time lets the next initPluginTiming stamp a new start. An empty
     * method name resets every method of the plugin, and a missing plugin or method does nothing.
     */
    public void resetStartTime(String pluginName, String method) {
        Map<String, DurationRecord> startTimes = startTimeInfos.get(pluginName);
        if (startTimes == null) {
            return;
        }
        if (!TextUtils.isEmpty(method)) {
            DurationRecord startTime = startTimes.get(method);
            if (startTime == null) {
                return;
            } else {
                startTime.setActivateTime(0);
            }
        } else {
            for (Map.Entry<String, DurationRecord> entry : startTimes.entrySet()) {
                entry.getValue().setActivateTime(0);
            }
        }
    }
}
