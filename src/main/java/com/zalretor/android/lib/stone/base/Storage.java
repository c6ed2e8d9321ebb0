/*
 * Abstract base that only holds a storage path, fixed when the object is constructed.
 */
package com.zalretor.android.lib.stone.base;

public abstract class Storage {

    private final String storagePath;

    public Storage(String path) {
        this.storagePath = path;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
