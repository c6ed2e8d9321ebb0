package com.zalretor.live.base;

import com.zalretor.live.network.manager.NetworkManager2;

/**
 * Readies the live module the first time one of its pages loads: stream hosts are resolved
 * ahead of playback from then on.
 */
public final class AppInitializer {
    private static boolean initialized;

    private AppInitializer() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        NetworkManager2.getInstance().setEnabled(true);
    }
}
