/*
 * One shared instance, created on the first request, that exposes a key string through getKey.
 */
package com.lorvidor.elvetor.util;

public class AesKeyStore {
    private static AesKeyStore sInstance;
    private String key;

    /**
     * Synchronized, so two threads asking at once still create only one instance.
     */
    public static synchronized AesKeyStore getInstance() {
        if (sInstance == null) {
            sInstance = new AesKeyStore();
        }
        return sInstance;
    }

    public String getKey() {
        return key;
    }
}
