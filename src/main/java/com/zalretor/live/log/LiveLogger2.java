package com.zalretor.live.log;

import android.content.Context;
import android.os.SystemClock;

/**
 * Measures one stay in the live hall: start() when the hall shows, stop() when it hides, which
 * reports the seconds in between.
 */
public final class LiveLogger2 {
    private static LiveLogger2 instance;
    private long startedAt;

    private LiveLogger2() {
    }

    public static synchronized LiveLogger2 getInstance(Context context) {
        if (instance == null) {
            instance = new LiveLogger2();
        }
        return instance;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt == 0) {
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
        startedAt = 0;
        LiveLogger.track("stream_hall_duration", seconds);
    }
}
