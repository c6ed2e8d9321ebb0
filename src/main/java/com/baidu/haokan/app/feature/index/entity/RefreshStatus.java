package com.baidu.haokan.app.feature.index.entity;

/**
 * Why a feed list is loaded; sent to the server as the "refreshtype" number.
 */
public enum RefreshStatus {
    INVALID(-1),
    INIT(0),
    PULL_DOWN(1),
    PULL_UP(2),
    CLICK_BOTTOM_BAR(3),
    AUTO_REFRESH(4),
    ERROR(5),
    CENTER_BUTTON_CLICK(6),
    SLIDE_BOTTOM(7),
    PHP_PULL_UP(8);

    private final int value;

    RefreshStatus(int value) {
        this.value = value;
    }

    public int toIntValue() {
        return value;
    }

    /**
     * A big refresh replaces the whole list from its top: the first load, a pull down, a tap on
     * the bottom bar or the center button, or an automatic refresh. Null is none.
     */
    public static boolean isBigRefresh(RefreshStatus status) {
        return status == INIT || status == PULL_DOWN || status == CLICK_BOTTOM_BAR
                || status == CENTER_BUTTON_CLICK || status == AUTO_REFRESH;
    }
}
