/*
 * Reads a hot topic item: the base fields first, then its title and icon URL.
 */
package com.baidu.haokan.app.feature.search.discover;

import org.json.JSONObject;

/**
 * A hot topic: its title and icon.
 */
public class HotCardItemTopicEntity extends HotCardBaseItemEntity {
    public String title;
    public String iconUrl;

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        // Returns like the base class, so a null object leaves every field unset.
        if (data == null) {
            return;
        }
        title = data.optString("title");
        iconUrl = data.optString("icon");
    }
}
