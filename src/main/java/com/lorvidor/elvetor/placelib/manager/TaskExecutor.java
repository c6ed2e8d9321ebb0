/*
 * Hands out one lazily created shared instance; execute returns null without running its Runnable,
 * and release does nothing.
 */
package com.lorvidor.elvetor.placelib.manager;

public class TaskExecutor {
    private static TaskExecutor sInstance;

    public static synchronized TaskExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new TaskExecutor();
        }
        return sInstance;
    }

    public Object execute(Runnable arg0) {
        return null;
    }

    public void release() {
    }
}
