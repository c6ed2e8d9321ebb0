/*
 * Process-wide LRU store of a vertical offset and a timestamp for each key, where a key joins an
 * id and a via string with an underscore. The lazily created singleton holds at most ten entries
 * and evicts the least recently used one. Setters create a missing entry with the other field set
 * to zero. Getters return -1 for a missing key, an empty key or an empty cache.
 */
package com.baidu.haokan.praiseanim;

import android.text.TextUtils;
import android.util.LruCache;

public class PraiseCache {

    public static int LRU_MAX_COUNT = 10;

    public LruCache<String, CacheEntry> cache;

    private static class CacheEntry {
        public long timestamp;
        public int mOffsetY;

        public CacheEntry(long timestamp, int offsetY) {
            this.timestamp = timestamp;
            this.mOffsetY = offsetY;
        }
    }

    private PraiseCache() {
        cache = new LruCache<String, CacheEntry>(LRU_MAX_COUNT);
    }

    public final static PraiseCache getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and relies on
     * class initialization for thread safety.
     */
    private static final class SingletonHolder {
        public static final PraiseCache INSTANCE = new PraiseCache();

        public static PraiseCache getInstance() {
            return INSTANCE;
        }
    }

    public void setOffsetY(String key, int offset) {
        if (cache != null && !TextUtils.isEmpty(key)) {
            CacheEntry entry = cache.get(key);
            if (entry != null) {
                entry.mOffsetY = offset;
            } else {
                // A new entry starts with timestamp 0, so getTimestamp then returns 0 rather than
                // -1.
                cache.put(key, new CacheEntry(0, offset));
            }
        }
    }

    public int getOffsetY(String key) {
        if (cache != null && cache.size() > 0 && !TextUtils.isEmpty(key)) {
            CacheEntry entry = cache.get(key);
            return entry != null ? entry.mOffsetY : -1;
        }
        return -1;
    }

    public void setTimestamp(String key, long timestamp) {
        if (cache != null && !TextUtils.isEmpty(key)) {
            CacheEntry entry = cache.get(key);
            if (entry != null) {
                entry.timestamp = timestamp;
            } else {
                cache.put(key, new CacheEntry(timestamp, 0));
            }
        }
    }

    public long getTimestamp(String key) {
        if (cache != null && cache.size() > 0 && !TextUtils.isEmpty(key)) {
            CacheEntry entry = cache.get(key);
            return entry != null ? entry.timestamp : -1;
        }
        return -1;
    }

    public static String buildKey(String ugcId, String via) {
        // For example, ids "42" and "feed" give the key "42_feed".
        return ugcId + '_' + via;
    }
}
