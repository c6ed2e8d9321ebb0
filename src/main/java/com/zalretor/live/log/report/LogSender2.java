/*
 * Banner and generic events use fixed names, while logStreamEvent takes its event name as a
 * parameter.
 */
package com.zalretor.live.log.report;

import com.zalretor.live.log.LiveLogger;

/**
 * Events of the hall's banner and of a finished stream.
 */
public final class LogSender2 {
    private LogSender2() {
    }

    public static void logBannerClick(int position) {
        LiveLogger.track("stream_banner_click", position);
    }

    public static void logEvent(Object... values) {
        LiveLogger.track("stream_event", values);
    }

    public static void logStreamEvent(Object roomId, Object showId, String event, Object duration) {
        // Sends roomId, showId and duration as v0, v1 and v2 under the given event name.
        LiveLogger.track(event, roomId, showId, duration);
    }
}
