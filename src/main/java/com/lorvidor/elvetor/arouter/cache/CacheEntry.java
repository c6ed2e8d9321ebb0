package com.lorvidor.elvetor.arouter.cache;

/** One value put into the config cache, with when it was put. */
public class CacheEntry {
    private final Object value;
    private final long time;

    public CacheEntry(Object value) {
        this.value = value;
        this.time = System.currentTimeMillis();
    }

    public Object getValue() {
        return value;
    }

    public long getTime() {
        return time;
    }
}
