package com.baidu.haokan.app.feature.search.sug;

import com.baidu.haokan.app.entity.SearchHistoryEntity;

import org.json.JSONObject;

/**
 * An author suggestion ("sug_author") for what the user typed: the author's name is the query,
 * with picture, vip mark, fans and introduction. read is set once its display was logged.
 */
public class SearchSugAuthorEntity extends SearchHistoryEntity {
    public String sug;
    public String authorIcon;
    public int authorVType;
    public String fansCntText;
    public String intro;
    public boolean read;

    public SearchSugAuthorEntity(String sug, JSONObject item) {
        this.sug = sug;
        this.isSug = true;
        if (item != null) {
            this.searchQuery = item.optString("title");
            this.authorIcon = item.optString("author_icon");
            this.authorVType = item.optInt("vtype");
            this.fansCntText = item.optString("fans_cnt_text");
            this.intro = item.optString("intro");
        }
    }

    public String getSug() {
        return sug;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public int getAuthorVType() {
        return authorVType;
    }

    public String getFansCntText() {
        return fansCntText;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
