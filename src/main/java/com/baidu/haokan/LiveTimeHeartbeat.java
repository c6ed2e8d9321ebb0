/*
 * While scheduled, records the current time as the session end every minute and reposts itself,
 * until the handler's callbacks are removed.
 */
package com.baidu.haokan;

import com.baidu.rm.utils.PreferenceUtils2;

public class LiveTimeHeartbeat implements Runnable {

    public final AppLiveTimeRecorder recorder;

    public LiveTimeHeartbeat(AppLiveTimeRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        final String END_TIME_KEY = "app_keep_alive_end_time";
        PreferenceUtils2.putLong(END_TIME_KEY, System.currentTimeMillis());
        // The stored end time can therefore trail the real stop by up to 60 seconds.
        AppLiveTimeRecorder.getHandler(recorder).postDelayed(this, 60 * 1000);
    }
}
