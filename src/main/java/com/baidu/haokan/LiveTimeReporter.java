/*
 * Reads the stored session start and end times and reports the elapsed seconds, at most once per
 * start.
 */
package com.baidu.haokan;

import com.baidu.rm.utils.PreferenceUtils2;

public class LiveTimeReporter implements Runnable {

    public final AppLiveTimeRecorder recorder;

    public LiveTimeReporter(AppLiveTimeRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        final String START_TIME_KEY = "app_keep_alive_start_time";
        final String END_TIME_KEY = "app_keep_alive_end_time";

        long start = PreferenceUtils2.getLong(START_TIME_KEY, 0);
        long end = PreferenceUtils2.getLong(END_TIME_KEY, 0);
        // For example, start 1,000,000 and end 1,125,000 give 125 seconds.
        long time = (end -start) / 1000;
        // Zeroing the start makes a second run skip the report, since the check below needs start
        // above 0.
        PreferenceUtils2.putLong(START_TIME_KEY, 0);

        if (start > 0 && time > 0) {
            AppLiveTimeRecorder.dispatchLiveTime(recorder, time);
        }
    }
}
