/*
 * Lazily creates one shared SwanWhitelistChecker with double-checked locking; the volatile field
 * lets callers that skip the lock see a fully built instance.
 */
package com.baidu.haokan.swan.callback;

public class SwanWhitelistCheckerHolder {
    public static volatile SwanWhitelistChecker instance;

    public static SwanWhitelistChecker getInstance() {
        if (instance == null) {
            synchronized (SwanWhitelistCheckerHolder.class) {
                if (instance == null) {
                    instance = new SwanWhitelistChecker();
                }
            }
        }
        return instance;
    }
}
