package com.baidu.haokan.app.entity;

/**
 * One row of the search history and suggestion lists: the query text and its type. A normal
 * entry runs a search for the query; any other type holds a scheme to open. isSug marks a
 * server suggestion, as opposed to a matching history entry.
 */
public class SearchHistoryEntity {
    public static final int TYPE_NORMAL = 0;

    public String searchQuery;
    public int type = TYPE_NORMAL;
    public long time;
    public boolean isSug;

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public int getType() {
        return type;
    }
}
