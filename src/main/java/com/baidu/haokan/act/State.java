package com.baidu.haokan.act;

/**
 * The steps of an Act's life, in order; value grows with each step.
 */
public enum State {
    NONE(0, "NONE"),
    ACTIVITY_CREATED(1, "ACTIVITY_CREATED"),
    VIEW_CREATED(2, "VIEW_CREATED"),
    STARTED(3, "STARTED"),
    RESUMED(4, "RESUMED");

    public final int value;
    public final String name;

    State(int value, String name) {
        this.value = value;
        this.name = name;
    }
}
