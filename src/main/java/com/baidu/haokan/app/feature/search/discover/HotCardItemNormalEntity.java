package com.baidu.haokan.app.feature.search.discover;

import org.json.JSONObject;

/**
 * A hot broadcast: its title, author, play count text and the icon of its rank.
 */
public class HotCardItemNormalEntity extends HotCardBaseItemEntity {
    public String title;
    public String author;
    public String playCount;
    public String posIconUrl;

    @Override
    public void parseData(JSONObject data) {
        super.parseData(data);
        if (data == null) {
            return;
        }
        title = data.optString("title");
        author = data.optString("author");
        playCount = data.optString("play_count");
        posIconUrl = data.optString("pos_icon");
    }
}
