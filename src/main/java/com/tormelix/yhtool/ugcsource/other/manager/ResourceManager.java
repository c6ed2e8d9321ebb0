/*
 * Keeps one shared instance, created lazily by the synchronized getInstance(); calling load()
 * changes no state, as its body is empty.
 */
package com.tormelix.yhtool.ugcsource.other.manager;

public class ResourceManager {
    private static ResourceManager sInstance;

    public static synchronized ResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ResourceManager();
        }
        return sInstance;
    }

    public void load() {
    }
}
