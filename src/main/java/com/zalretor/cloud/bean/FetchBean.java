/*
 * Mutable holder for one int config level, set by constructor or setter; the no-argument
 * constructor leaves it at 0.
 */
package com.zalretor.cloud.bean;

public class FetchBean {

    private int config_level;

    public int getConfig_level() {
        return config_level;
    }

    public void setConfig_level(int config_level) {
        this.config_level = config_level;
    }

    public FetchBean() {
    }

    public FetchBean(int config_level) {
        this.config_level = config_level;
    }
}
