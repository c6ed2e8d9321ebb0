/*
 * Tab and tag start as empty strings, not null; the two flags start false.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class PageTabState {
    public String mPageTab = "";
    public String mPageTag = "";
    public boolean isRefreshing;
    public boolean isFirstLoad;
}
