package com.lorvidor.elvetor.arouter.cache;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** UI configuration by key: each put adds a value under its key, in order; remove drops a key. */
public class ConfigCache {
    private final Map<String, List<CacheEntry>> entries = new LinkedHashMap<>();

    public synchronized void put(String key, Object value) {
        List<CacheEntry> list = entries.get(key);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(key, list);
        }
        list.add(new CacheEntry(value));
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }

    public synchronized List<CacheEntry> query(String key) {
        List<CacheEntry> list = entries.get(key);
        return list == null ? null : new ArrayList<>(list);
    }

    /** Drops every key; the caller's name is only for its own logs. */
    public synchronized void clear(String caller) {
        entries.clear();
    }
}
