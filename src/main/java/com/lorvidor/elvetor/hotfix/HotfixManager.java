/*
 * Keeps one lazily created instance behind a synchronized getInstance; load and getBundle return
 * null on every call, whatever module name is given.
 */
package com.lorvidor.elvetor.hotfix;

import com.lorvidor.elvetor.hotfix.entity.JsonBundleEntity;

public class HotfixManager {
    private static HotfixManager sInstance;

    /**
     * Synchronized so that two threads making the first call get the same instance.
     */
    public static synchronized HotfixManager getInstance() {
        if (sInstance == null) {
            sInstance = new HotfixManager();
        }
        return sInstance;
    }

    public com.lorvidor.elvetor.hotfix.HotfixManager load() {
        return null;
    }

    public JsonBundleEntity getBundle(String moduleName) {
        return null;
    }
}
