/*
 * Measures how long the app stays alive and reports that duration in seconds as a stats event.
 * init registers a LiveTimeCallback with AppLifecycleManager. All of its runnables run on a single
 * background HandlerThread owned by this singleton. They store a start timestamp and a heartbeat
 * end timestamp in preferences, and later turn the difference into a report through
 * reportLiveTime.
 */
package com.baidu.haokan;

import android.os.Handler;
import android.os.HandlerThread;

import com.baidu.haokan.app.feature.basefunctions.AppLifecycleManager;
import com.baidu.haokan.stats.StatsHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 应用存活时长统计
 */

public class AppLiveTimeRecorder {
    /**
     * volatile is needed so the double-checked locking in getInstance never publishes a partly
     * built instance.
     */
    public static volatile AppLiveTimeRecorder instance;

    public Handler mHandler;
    public HandlerThread mHandlerThread;

    // Accessors used by the live-time runnables
    public static Handler getHandler(AppLiveTimeRecorder recorder) {
        return recorder.mHandler;
    }

    public static void dispatchLiveTime(AppLiveTimeRecorder recorder, long time) {
        recorder.reportLiveTime(time);
    }

    private AppLiveTimeRecorder() {
        mHandlerThread = new HandlerThread("record_app_live_time");
        // The thread must be started before getLooper, which waits until the looper exists.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static AppLiveTimeRecorder getInstance() {
        if (instance == null) {
            synchronized (AppLiveTimeRecorder.class) {
                if (instance == null) {
                    instance = new AppLiveTimeRecorder();
                }
            }
        }
        return instance;
    }

    /**
     * Each call registers another callback, so calling init twice would double every report.
     */
    public void init() {
        AppLifecycleManager.StateListener callback = new LiveTimeCallback(this, new LiveTimeReporter(this),
             new LiveTimeStarter(this, new LiveTimeHeartbeat(this)));
        AppLifecycleManager.getInstance().addStateListener(callback);
    }

    /**
     * time is already in seconds when it arrives from LiveTimeReporter.
     */
    private void reportLiveTime(long time) {
        JSONObject data = new JSONObject();
        try {
            data.put("k", "notice");
            data.put("v", "live_time");
            data.put("time", time);
        } catch (JSONException e) {
        }

        StatsHub.KpiReporter.reportExpose(data);
    }
}
