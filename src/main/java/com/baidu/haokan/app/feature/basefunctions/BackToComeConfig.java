/*
 * Lazily created singleton whose isEnabled check returns false unconditionally, so any caller that
 * gates on it sees the feature as off.
 */
package com.baidu.haokan.app.feature.basefunctions;

public class BackToComeConfig {
    public static BackToComeConfig instance;

    private BackToComeConfig() {

    }

    public final static BackToComeConfig getInstance() {
        if (instance == null) {
            synchronized (BackToComeConfig.class) {
                if (instance == null) {
                    instance = new BackToComeConfig();
                }
            }
        }

        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

}
