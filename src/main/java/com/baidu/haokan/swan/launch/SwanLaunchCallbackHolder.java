/*
 * Lazily creates one shared SwanLaunchCallback using double-checked locking.
 */
package com.baidu.haokan.swan.launch;

public class SwanLaunchCallbackHolder {
    public static volatile SwanLaunchCallback instance = null;

    public static SwanLaunchCallback getInstance() {
        // The outer check skips the lock once the instance is set, and the inner check stops two
        // racing threads from each creating one.
        if (instance == null) {
            synchronized (SwanLaunchCallbackHolder.class) {
                if (instance == null) {
                    instance = new SwanLaunchCallback();
                }
            }
        }
        return instance;
    }
}
