package com.lorvidor.elvetor.arouter.cache;

import java.util.List;

public class ConfigCache {
    public void put(String arg0, Object arg1) {
        // GEN
    }

    public void remove(String arg0) {
        // GEN
    }

    public List<CacheEntry> query(String arg0) {
        return null; // GEN
    }

    public void clear(String arg0) {
        // GEN
    }
}
