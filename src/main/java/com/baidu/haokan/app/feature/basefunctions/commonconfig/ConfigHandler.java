package com.baidu.haokan.app.feature.basefunctions.commonconfig;

/**
 * Both hooks are no-ops. reset runs after apply or the key lookup fails.
 */
public abstract class ConfigHandler {

    public ConfigHandler() {
    }

    public void reset() {

    }

    public void apply(String value) {

    }

    /**
     * A missing or failing entry falls back to the handler's reset.
     */
    public void onConfigError() {
        reset();
    }
}
