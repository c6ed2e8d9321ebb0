/*
 * Tracks one page's loading state. needRefresh starts true, so a new state asks for a refresh,
 * while the other flags start false.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class PageState {
    public String pageKey;
    public String mPageTag;
    public String mPageTab;
    public boolean isLoading;
    public boolean hasMore;
    public boolean needRefresh;

    public PageState() {
        needRefresh = true;
    }
}
