package com.lorvidor.elvetor.util;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's statistics bus: log events (LogEvent objects and the log beans) are posted here, apart
 * from the UI's default EventBus, and the log dispatcher registers on it to collect them.
 */
public final class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();
    private final EventBus bus = EventBus.builder().logNoSubscriberMessages(false)
            .sendNoSubscriberEvent(false).build();

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 get() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        if (event != null) {
            bus.post(event);
        }
    }

    public void send(Object event) {
        post(event);
    }

    /**
     * Posts the event and keeps it as the sticky event of its type, so a collector that registers
     * later (the startup events come before the dispatcher is attached) still receives it.
     */
    public void postFirst(Object event) {
        if (event != null) {
            bus.postSticky(event);
        }
    }
}
