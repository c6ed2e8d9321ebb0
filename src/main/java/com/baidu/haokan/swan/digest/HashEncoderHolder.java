/*
 * Lazily creates one shared HashEncoder with double-checked locking on the holder class; the
 * volatile field means a reader outside the lock never gets a half-built object.
 */
package com.baidu.haokan.swan.digest;

public class HashEncoderHolder {
    public static volatile HashEncoder instance;

    public static HashEncoder getInstance() {
        if (instance == null) {
            synchronized (HashEncoderHolder.class) {
                if (instance == null) {
                    instance = new HashEncoder();
                }
            }
        }
        return instance;
    }
}
