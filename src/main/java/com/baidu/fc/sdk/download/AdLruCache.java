/*
 * LRU map with access order on, so each get moves its entry to the end. The oldest entry is
 * dropped once the size goes past mMaxCacheSize.
 */
package com.baidu.fc.sdk.download;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least Recently Used 最近最少使用，基于LinkedHashMap的访问排序。
 *
 */
public class AdLruCache<K, V> extends LinkedHashMap {
    public static final float DEFAULT_LOAD_FACTOR = 0.75f;

    public int mMaxCacheSize = DEFAULT_CACHE_SIZE;
    public static final int DEFAULT_CACHE_SIZE = 32;

    public AdLruCache() {
        // An initial capacity of ceil(32 / 0.75) + 1 = 44 lets the default 32 entries fit without
        // a resize.
        super((int) Math.ceil(DEFAULT_CACHE_SIZE / DEFAULT_LOAD_FACTOR) + 1, DEFAULT_LOAD_FACTOR,
                true);
    }

    public AdLruCache(int maxCacheSize) {
        super((int) Math.ceil(maxCacheSize / DEFAULT_LOAD_FACTOR) + 1, DEFAULT_LOAD_FACTOR, true);
        mMaxCacheSize = maxCacheSize;
    }

    /**
     * Past the maximum size, the least recently used entry is dropped.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        return size() > mMaxCacheSize;
    }
}
