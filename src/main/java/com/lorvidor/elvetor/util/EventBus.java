package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.log.LogEvent;

/**
 * The app's event bus for analytics events, in front of the UI event bus: a {@link LogEvent}
 * posted here is written to the event log ({@link EventLogger}); any other event goes on to
 * greenrobot's default EventBus, so its subscribers get it.
 */
public class EventBus {
    private static EventBus sInstance;

    public static synchronized EventBus getInstance() {
        if (sInstance == null) {
            sInstance = new EventBus();
        }
        return sInstance;
    }

    /** Same as {@link #getInstance()}. */
    public static EventBus a() {
        return getInstance();
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof LogEvent) {
            EventLogger.getInstance().log((LogEvent) event);
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    }

    /** Same as {@link #post(Object)}. */
    public void send(Object event) {
        post(event);
    }

    /** Posts {@code event} on greenrobot's default EventBus only. */
    public void d(Object event) {
        if (event != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        }
    }
}
