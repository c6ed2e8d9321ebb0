/*
 * Keeps one lazily created instance behind a synchronized getInstance; init accepts a BridgeConfig
 * and returns without reading it.
 */
package com.lorvidor.elvetor.jsbridge.core;

import com.lorvidor.elvetor.jsbridge.core.config.BridgeConfig;

public class BridgeManager {
    private static BridgeManager sInstance;

    public static synchronized BridgeManager getInstance() {
        if (sInstance == null) {
            sInstance = new BridgeManager();
        }
        return sInstance;
    }

    public void init(BridgeConfig arg0) {
    }
}
