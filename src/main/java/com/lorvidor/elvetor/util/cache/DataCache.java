package com.lorvidor.elvetor.util.cache;

/** The same hand-over store as CacheStore, under the name the web screens use. */
public class DataCache {
    private static DataCache sInstance;

    public static synchronized DataCache getInstance() {
        if (sInstance == null) {
            sInstance = new DataCache();
        }
        return sInstance;
    }

    public void put(String key, Object value) {
        CacheStore.getInstance().put(key, value);
    }

    public Object get(String key) {
        return CacheStore.getInstance().get(key);
    }
}
