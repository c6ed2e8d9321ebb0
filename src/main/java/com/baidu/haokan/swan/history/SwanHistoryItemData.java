/*
 * Plain serializable holder of seven public fields, each also reachable through a getter and
 * setter that read or write the field directly with no checks or copying.
 */
package com.baidu.haokan.swan.history;

import java.io.Serializable;

/**
 * Being Serializable, instances can go through Java object serialization; because every field is
 * public and mutable, setters and direct field writes are interchangeable.
 */
public class SwanHistoryItemData implements Serializable {
    public String appid;
    public String dataStamp;
    /**
     * The only primitive field, so it reads 0 rather than null when never set.
     */
    public int frameType;
    public String iconUrl;
    public String scheme;
    public String title;
    public String type;

    public String getAppid() {
        return this.appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public int getFrameType() {
        return this.frameType;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScheme() {
        return this.scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getDataStamp() {
        return this.dataStamp;
    }

    public void setDataStamp(String dataStamp) {
        this.dataStamp = dataStamp;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
