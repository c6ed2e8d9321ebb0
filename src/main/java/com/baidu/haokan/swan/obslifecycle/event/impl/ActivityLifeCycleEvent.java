package com.baidu.haokan.swan.obslifecycle.event.impl;

import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;

/**
 * A mini-app page's lifecycle step, as LifeCycleInstaller sends it from the swan process; the value
 * is the name that the listeners compare against.
 */
public enum ActivityLifeCycleEvent implements LifeCycleEvent {
    CREATE("create"),
    START("start"),
    RESUME("resume"),
    PAUSE("pause"),
    STOP("stop"),
    ONSAVEINSTANCE("onsaveinstance"),
    DESTROY("destroy");

    private final String value;

    ActivityLifeCycleEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
