package com.baidu.haokan.app.feature.search.sug;

import com.baidu.haokan.app.entity.SearchHistoryEntity;

/**
 * The row shown when nothing matches what the user typed: its query reads PRE_NO_MATCH, the
 * typed text, SUX_NO_MATCH. read is set once its display was logged.
 */
public class SearchSugNoMatchEntity extends SearchHistoryEntity {
    public static final String PRE_NO_MATCH = "搜索“";
    public static final String SUX_NO_MATCH = "”相关视频";

    public String sug;
    public String tplName;
    public boolean read;

    public SearchSugNoMatchEntity(String sug) {
        this.sug = sug;
        this.isSug = true;
    }

    public String getSug() {
        return sug;
    }

    public void setTplName(String tplName) {
        this.tplName = tplName;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
