/*
 * Receives the number of bytes a cache clean removed, once cleaning finishes.
 */
package com.baidu.haokan.cache2;

public interface CacheCleanCallback {
    public void onCleaned(long deleteSize);
}
