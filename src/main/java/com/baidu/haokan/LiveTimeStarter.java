/*
 * Begins a session by storing the current time as both start and end, then launches the heartbeat.
 */
package com.baidu.haokan;

import com.baidu.rm.utils.PreferenceUtils2;

public class LiveTimeStarter implements Runnable {

    public final AppLiveTimeRecorder recorder;
    public final Runnable heartbeat;

    public LiveTimeStarter(AppLiveTimeRecorder recorder, Runnable heartbeat) {
        this.recorder = recorder;
        this.heartbeat = heartbeat;
    }

    @Override
    public void run() {
        final String START_TIME_KEY = "app_keep_alive_start_time";
        final String END_TIME_KEY = "app_keep_alive_end_time";
        final long now = System.currentTimeMillis();

        PreferenceUtils2.putLong(START_TIME_KEY, now);
        // Setting end equal to start discards the old end, so a report before any heartbeat
        // computes 0 and is skipped.
        PreferenceUtils2.putLong(END_TIME_KEY, now);
        AppLiveTimeRecorder.getHandler(recorder).post(heartbeat);
    }
}
