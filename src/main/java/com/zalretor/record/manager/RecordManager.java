/*
 * A lazily created singleton, guarded by a class lock, that holds two untyped public slots.
 */
package com.zalretor.record.manager;

public class RecordManager {
    private static RecordManager sInstance;

    public static synchronized RecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecordManager();
        }
        return sInstance;
    }

    public Object listener;

    public Object callback;
}
