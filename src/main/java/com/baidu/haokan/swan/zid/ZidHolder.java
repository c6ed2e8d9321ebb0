/*
 * Lazily creates one shared ZidProvider under a class-wide lock and returns that same instance to
 * every caller.
 */
package com.baidu.haokan.swan.zid;

public class ZidHolder {
    public static volatile ZidProvider instance;

    public static ZidProvider getInstance() {
        synchronized (ZidHolder.class) {
            if (instance == null) {
                instance = new ZidProvider();
            }
            return instance;
        }
    }
}
