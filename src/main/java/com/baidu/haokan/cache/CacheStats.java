/*
 * Holds the byte totals of the app, data and cache groups as filled in by collectStats;
 * getTotalBytes adds all three.
 */
package com.baidu.haokan.cache;

/**
 * app容量统计
 */
public class CacheStats {
    public long appBytes;
    public long dataBytes;
    public long cacheBytes;

    public CacheStats() {
    }

    public long getAppBytes() {
        return appBytes;
    }

    public long getDataBytes() {
        return dataBytes;
    }

    public long getCacheBytes() {
        return cacheBytes;
    }

    public long getTotalBytes() {
        return appBytes + dataBytes + cacheBytes;
    }
}
