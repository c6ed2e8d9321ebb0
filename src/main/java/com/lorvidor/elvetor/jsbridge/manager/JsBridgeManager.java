/*
 * Keeps one lazily created instance behind a synchronized getInstance; release returns without
 * changing anything.
 */
package com.lorvidor.elvetor.jsbridge.manager;

public class JsBridgeManager {
    private static JsBridgeManager sInstance;

    public static synchronized JsBridgeManager getInstance() {
        if (sInstance == null) {
            sInstance = new JsBridgeManager();
        }
        return sInstance;
    }

    public void release() {
    }
}
