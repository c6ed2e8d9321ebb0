package com.lorvidor.elvetor.util.cache;

import java.util.HashMap;
import java.util.Map;

/** Hands data from one screen to the next, by key (e.g. the video list a video screen opens on). */
public class CacheStore {
    private static CacheStore sInstance;
    private final Map<String, Object> values = new HashMap<>();

    public static synchronized CacheStore getInstance() {
        if (sInstance == null) {
            sInstance = new CacheStore();
        }
        return sInstance;
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object remove(String key) {
        return values.remove(key);
    }
}
