/*
 * Holds the flag that holder subclasses check before sending a display log, and a bind hook that
 * does nothing by default.
 */
package com.baidu.haokan.app.feature.search.sug;

import com.baidu.haokan.app.entity.SearchHistoryEntity;

public abstract class SearchSugItemBase {

    public boolean displayLogged;

    public SearchSugItemBase() {
        displayLogged = false;
    }

    public void setDisplayLogged(boolean logged) {
        this.displayLogged = logged;
    }

    public void bindEntity(SearchHistoryEntity historyEntity) {

    }
}
