package com.zalretor.live.log.stat;

import com.zalretor.live.log.LiveLogger;

/**
 * Sends one room event: room, show, event name and its value.
 */
public final class LogSender2 {
    private LogSender2() {
    }

    public static void send(Object roomId, Object showId, String event, String value) {
        LiveLogger.track(event, roomId, showId, value);
    }
}
