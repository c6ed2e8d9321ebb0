/*
 * Measures how long each app takes from a recorded start to a later resume, and forwards activity
 * resume and pause events to KPILog. The static record methods store a start time per app id in
 * the shared appRecords map. Once attach registers the instance with LifeCycleHub, onEvent handles
 * activity events. A resume with a positive timestamp removes that app's record and reports the
 * elapsed time.
 */
package com.baidu.haokan.swan.launch2;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.swan.obslifecycle.dispatch.singleton.LifeCycleHub;
import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.listener.LifeCycleListener;
import com.baidu.rm.utils.LogUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SwanStatistics implements LifeCycleListener {
    /**
     * Keyed by app id with one pending record per app, so a second start for the same id replaces
     * the first; entries leave only when a resume consumes them.
     */
    public static HashMap<String, LaunchRecord> appRecords = new HashMap<>();

    public static void recordStart(String appId) {
        LaunchRecord record = new LaunchRecord();
        record.appId = appId;
        record.startTime = System.currentTimeMillis();
        appRecords.put(record.appId, record);
    }

    public static void recordStartIfValid(String appId) {
        // Null or empty ids are skipped, since onEvent drops empty keys and no resume could ever
        // match such a record.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        LaunchRecord record = new LaunchRecord();
        record.appId = appId;
        record.startTime = System.currentTimeMillis();
        appRecords.put(record.appId, record);
    }

    public static void reportAppLaunched(String appId) {

        List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
        values.add(new AbstractMap.SimpleEntry<>("appId", appId));
        KPILog.sendCommonPackLog("notice", "small_program_app_launched", "", "", values);
    }

    @Override
    public void onEvent(LifeCycleEvent event, String key, long currTimestamp) {

        // The key is the app id used both for the KPI calls and for the record lookup, so keyless
        // events are dropped before any reporting.
        if (TextUtils.isEmpty(key)) {
            LogUtils.d("LiteStat", "SwanStatistics -> update -> appId == null");
            return;
        }

        if (!(event instanceof ActivityLifeCycleEvent)) {
            return;
        }

        switch (((ActivityLifeCycleEvent) event).getValue()) {
            case "resume":

                LogUtils.d("LiteStat", "SwanStatistics -> resume -> appId: " + key);
                reportResume(Application.get(), key);

                // A non-positive timestamp still counts as a resume for KPI, but the pending
                // launch record stays in place for a later resume.
                if (currTimestamp <= 0) {
                    return;
                }

                LogUtils.d("LiteStat", "SwanStatistics -> resume -> currentTime: " + currTimestamp);
                endAppSession(key, currTimestamp);
                break;

            case "pause":

                LogUtils.d("LiteStat", "SwanStatistics -> pause -> appId: " + key);
                reportPause(Application.get(), key);
                break;

            default:
                break;
        }
    }

    public void attach() {
        LifeCycleHub.getInstance().addListener(this);
    }

    private void reportResume(Context context, String appId) {
        KPILog.kpiOnResume(context, "swan", appId, null, null, null, null);
    }

    private void reportPause(Context context, String appId) {
        KPILog.kpiOnPause(context, "swan", appId, null, null, null);
    }

    private void endAppSession(String appId, long currTimestamp) {
        reportAppStartEnd(appId, currTimestamp);
    }

    private void reportAppStartEnd(String appId, long currentTime) {
        // Removing rather than reading means each start is reported at most once; later resumes
        // for the same app find no record and return.
        LaunchRecord record = appRecords.remove(appId);
        if (record == null) {
            return;
        }

        record.endTime = currentTime;
        // Example: startTime 1000 and a resume at 1750 give 750, which is sent as the string
        // "750".
        long launchTime = record.getLaunchDuration();

        // A zero or negative duration, such as a resume timestamp older than the start, is
        // dropped; the record is already removed and is not restored.
        if (launchTime <= 0) {
            return;
        }

        LogUtils.d("LiteStat", "SwanStatistics -> statSwanAppStartEnd appId: " + appId +
                ", launchTime: " + launchTime);

        List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
        values.add(new AbstractMap.SimpleEntry<>("time", String.valueOf(launchTime)));
        values.add(new AbstractMap.SimpleEntry<>("appId", appId));
        KPILog.sendCommonPackLog("notice", "small_program_app_launch_time", "", "", values);
    }
}
