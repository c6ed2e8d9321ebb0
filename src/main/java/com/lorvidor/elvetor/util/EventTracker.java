package com.lorvidor.elvetor.util;

import android.content.Context;

/**
 * Sends the app's log events (LogEvent objects and the log beans) to the statistics bus, where the
 * log dispatcher collects them. log, logEvent, report, send and track are the names the screens use
 * for the same step.
 */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker get() {
        return INSTANCE;
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static EventTracker getInstance(Context context) {
        return INSTANCE;
    }

    public static EventTracker with(Context context) {
        return INSTANCE;
    }

    public void log(Object event) {
        EventBus2.getInstance().post(event);
    }

    public void logEvent(Object event) {
        log(event);
    }

    public void report(Object event) {
        log(event);
    }

    public void send(Object event) {
        log(event);
    }

    public void track(Object event) {
        log(event);
    }
}
