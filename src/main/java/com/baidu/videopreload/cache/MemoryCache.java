/*
 * Two-level lookup of ContentInfo per URL, with a static ConcurrentHashMap in front of a
 * SourceInfoStore. put and remove write through to the store, and get falls back to the store on a
 * miss and keeps any non-null result. Map keys drop the query string via hashKeyForDisk, while the
 * store receives the full URL.
 */
package com.baidu.videopreload.cache;

import com.baidu.videopreload.database.SourceInfoStore;
import com.baidu.videopreload.datasource.factory.ContentInfo;
import com.baidu.videopreload.util.Preconditions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemoryCache {
    // 以 hashKeyForDisk 的结果为键
    public static Map<String, ContentInfo> cache = new ConcurrentHashMap<>();

    public static void put(String url, ContentInfo contentInfo, SourceInfoStore databaseUtils) {
        Preconditions.checkNotNullAll(url, contentInfo);
        String key = DiskCacheManager.hashKeyForDisk(url);
        if (cache.containsKey(key)) {
            cache.remove(key);
        }
        cache.put(key, contentInfo);
        databaseUtils.saveSourceInfo(url, contentInfo);
    }

    public static ContentInfo get(String url, SourceInfoStore databaseUtils) {
        Preconditions.checkNotNull(url);
        String key = DiskCacheManager.hashKeyForDisk(url);
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        // Null results are not stored, because ConcurrentHashMap rejects null values, so later
        // misses query the store again.
        ContentInfo contentInfo = databaseUtils.getSourceInfo(url);
        if (contentInfo != null) {
            cache.put(key, contentInfo);
        }
        return contentInfo;
    }

    public static void remove(String url, SourceInfoStore databaseUtils) {
        Preconditions.checkNotNull(url);
        cache.remove(DiskCacheManager.hashKeyForDisk(url));
        databaseUtils.deleteSourceInfo(url);
    }
}
