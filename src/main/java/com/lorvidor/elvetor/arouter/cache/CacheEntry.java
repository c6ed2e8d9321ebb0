package com.lorvidor.elvetor.arouter.cache;

public class CacheEntry {
    private Object value;

    public Object getValue() {
        return value;
    }
}
