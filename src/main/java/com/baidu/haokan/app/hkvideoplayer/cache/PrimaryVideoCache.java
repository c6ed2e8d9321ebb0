/*
 * Lazy singleton cache slot: the nested holder class builds the instance when getInstance first
 * loads it.
 */
package com.baidu.haokan.app.hkvideoplayer.cache;

public class PrimaryVideoCache extends CachedVideoBase {

    private PrimaryVideoCache() {}

    public static PrimaryVideoCache getInstance() {
        return PrimaryHolder.instance;
    }

    private static class PrimaryHolder {
        public static final PrimaryVideoCache instance = new PrimaryVideoCache();
    }
}
