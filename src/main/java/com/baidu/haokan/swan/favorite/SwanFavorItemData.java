/*
 * Holds one favourite mini-app's key, name, icon url, index, type and frame type as public fields
 * with matching plain getters and setters, so callers can read or write the same value either way.
 * Being Serializable, an instance can travel as an Intent or Bundle extra.
 */
package com.baidu.haokan.swan.favorite;

import java.io.Serializable;

/**
 * One mini-app in the favourites list of the debug screen, copied from the mini-app runtime's item.
 */
public class SwanFavorItemData implements Serializable {
    public String appKey;
    public String appName;
    public String iconUrl;
    /**
     * The int fields are 0 and the String fields null until set, and no setter checks the value it
     * stores.
     */
    public int index;
    public int appType;
    public int appFrameType;

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getAppFrameType() {
        return this.appFrameType;
    }

    public void setAppFrameType(int appFrameType) {
        this.appFrameType = appFrameType;
    }
}
