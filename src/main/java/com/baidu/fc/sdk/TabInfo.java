/*
 * Holds per-tab figures handed to ad requests as AdRequest.Stats, built only through the two
 * factories; createdTime is the same session start second for every instance. The interface
 * getters read the fields in a fixed mapping, so what an instance reports depends on which factory
 * filled it.
 */
package com.baidu.fc.sdk;

/**
 * Tab info
 */
public class TabInfo implements AdRequest.Stats {

    public final int tabType;

    /**
     * tab tag id
     */
    public final String tabId;

    /**
     * tab tag name
     */
    public final String tabName;

    public final int minFloor;

    public final int maxFloor;

    public final long createdTime;

    public int floor;

    public int showCount;

    public int clickCount;

    private TabInfo(int tabType, int minFloor, int maxFloor, String tabId, String tabName, int floor) {
        this.tabType = tabType;
        this.minFloor = minFloor;
        this.maxFloor = maxFloor;
        this.tabId = tabId;
        this.tabName = tabName;
        this.floor = floor;
        this.createdTime = SessionClock.sessionStartTime;
    }

    /**
     * For counts-only instances the impression count is kept in tabType, floors are zero, ids are
     * empty and floor is -1; e.g. createWithCounts(5, 2, 7) gives getImpressionCount 5, getHeight
     * 2, getDuration 7 and getWidth -1.
     */
    private TabInfo(int impressionCount, int clickCount, int showCount) {
        this.tabType = impressionCount;
        this.clickCount = clickCount;
        this.showCount = showCount;
        minFloor = 0;
        maxFloor = 0;
        tabId = "";
        tabName = "";
        floor = -1;
        createdTime = SessionClock.sessionStartTime;
    }

    /**
     * create tabInfo
     * @param tabType tabType
     * @param minFloor minFloor
     * @param maxFloor maxFloor
     * @param tabId tabId
     * @param tabName tabName
     * @param floor floor
     * @return Stats
     */
    public static AdRequest.Stats create(int tabType, int minFloor, int maxFloor, String tabId, String tabName, int floor) {
        return new TabInfo(tabType, minFloor, maxFloor, tabId, tabName, floor);
    }

    /**
     * createWithCounts
     */
    public static AdRequest.Stats createWithCounts(int impressionCount, int clickCount, int showCount) {
        return new TabInfo(impressionCount, clickCount, showCount);
    }

    @Override
    public int getImpressionCount() {
        return tabType;
    }

    @Override
    public int getClickCount() {
        return minFloor;
    }

    @Override
    public int getShowCount() {
        return maxFloor;
    }

    @Override
    public String getAdId() {
        return tabId;
    }

    @Override
    public String getAdType() {
        return tabName;
    }

    @Override
    public int getWidth() {
        return floor;
    }

    @Override
    public int getHeight() {
        return clickCount;
    }

    @Override
    public int getDuration() {
        return showCount;
    }
}
