package com.zalretor.live.utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Signs pages of the live module up for the app's events, once each; pages without event
 * handlers are left out.
 */
public final class ListenerManager {
    private static final ListenerManager INSTANCE = new ListenerManager();

    private ListenerManager() {
    }

    public static ListenerManager getInstance() {
        return INSTANCE;
    }

    public void register(Object page) {
        if (page == null || EventBus.getDefault().isRegistered(page)) {
            return;
        }
        try {
            EventBus.getDefault().register(page);
        } catch (EventBusException noHandlers) {
            // A page without @Subscribe methods has nothing to hear.
        }
    }

    public void unregister(Object page) {
        if (page != null && EventBus.getDefault().isRegistered(page)) {
            EventBus.getDefault().unregister(page);
        }
    }
}
