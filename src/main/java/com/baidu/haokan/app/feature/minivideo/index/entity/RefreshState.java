package com.baidu.haokan.app.feature.minivideo.index.entity;

/**
 * Why the mini video list loads: the "refresh_state" number that its requests send.
 */
public enum RefreshState {
    INVALID(-1),
    LOAD_LOCAL(0),
    INIT_LOAD_NEWS(1),
    PULL_DOWN(2),
    PULL_UP(3),
    CLICK_BOTTOM_BAR(4),
    CLICK_RELOAD(5),
    AUTO_REFRESH(6);

    private final int value;

    RefreshState(int value) {
        this.value = value;
    }

    public int toIntValue() {
        return value;
    }

    /** The number, as the requests that append a state write it. */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
