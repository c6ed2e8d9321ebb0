package com.baidu.haokan.app.feature.search.sug;

import com.baidu.haokan.app.entity.SearchHistoryEntity;

import org.json.JSONObject;

/**
 * A text suggestion for what the user typed (sug): the suggested query is the item's title.
 * read is set once its display was logged.
 */
public class SearchSugTextEntity extends SearchHistoryEntity {
    public String sug;
    public String tplName;
    public boolean read;

    public SearchSugTextEntity(String sug, JSONObject item) {
        this.sug = sug;
        this.isSug = true;
        if (item != null) {
            this.searchQuery = item.optString("title");
            this.tplName = item.optString("tplName");
        }
    }

    public String getSug() {
        return sug;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
