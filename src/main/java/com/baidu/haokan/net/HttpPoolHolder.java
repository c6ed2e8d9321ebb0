/*
 * Lazily creates one shared HttpPool inside a class lock, so concurrent first callers receive the
 * same instance.
 */
package com.baidu.haokan.net;

public class HttpPoolHolder {
    public volatile static HttpPool instance;

    public static HttpPool getInstance() {
        synchronized (HttpPoolHolder.class) {
            if (instance == null) {
                instance = new HttpPool();
            }
        }
        return instance;
    }
}
