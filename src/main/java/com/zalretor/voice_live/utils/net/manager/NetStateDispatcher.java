package com.zalretor.voice_live.utils.net.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the network state that NetStateReceiver works out (4 wifi and mobile, 3 wifi only, 2 mobile
 * only, 1 none) to the listeners registered here, and keeps the last one (0 until the first).
 */
public final class NetStateDispatcher {
    /** Hears each new network state. */
    public interface NetStateListener {
        void onNetStateChanged(int state);
    }

    private static final List<NetStateListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile int lastState;

    private NetStateDispatcher() {
    }

    public static void register(NetStateListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregister(NetStateListener listener) {
        LISTENERS.remove(listener);
    }

    public static int getLastState() {
        return lastState;
    }

    public static void notifyNetState(int state) {
        lastState = state;
        for (NetStateListener listener : LISTENERS) {
            listener.onNetStateChanged(state);
        }
    }
}
