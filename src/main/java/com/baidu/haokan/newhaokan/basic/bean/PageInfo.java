/*
 * Holds a page's window size, tab, tag, app ID and refresh flag; tab and tag start empty, mAppID
 * null.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class PageInfo {
    public int windowHeight;
    public int windowWidth;

    public String mPageTab;
    public String mPageTag;
    public String mAppID;

    public boolean needRefresh;

    public PageInfo() {
        this.mPageTab = "";
        this.mPageTag = "";
    }
}
