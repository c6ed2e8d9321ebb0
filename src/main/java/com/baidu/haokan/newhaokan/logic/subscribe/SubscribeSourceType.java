package com.baidu.haokan.newhaokan.logic.subscribe;

/**
 * What a request of the subscribe recommendations (action 1312) refreshes: both the authors and
 * the videos, the authors only, or the videos only. toIntValue is the "source_type" it sends.
 */
public enum SubscribeSourceType {
    ALL_REFRESH(0),
    REFRESH_AUTHOR(1),
    REFRESH_VIDEO(2);

    private final int value;

    SubscribeSourceType(int value) {
        this.value = value;
    }

    public int toIntValue() {
        return value;
    }
}
