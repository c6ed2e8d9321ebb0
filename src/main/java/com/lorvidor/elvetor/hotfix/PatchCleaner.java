/*
 * Keeps one lazily created instance behind a synchronized getInstance; clean returns without
 * acting on its argument.
 */
package com.lorvidor.elvetor.hotfix;

public class PatchCleaner {
    private static PatchCleaner sInstance;

    public static synchronized PatchCleaner getInstance() {
        if (sInstance == null) {
            sInstance = new PatchCleaner();
        }
        return sInstance;
    }

    public void clean(String arg0) {
    }
}
