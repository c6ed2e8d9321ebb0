/*
 * Pairs a page tag with a tab, and both start as empty text rather than null.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class PageTabInfo {
    public String mPageTag;
    public String mPageTab;

    public PageTabInfo() {
        mPageTab = "";
        mPageTag = "";
    }
}
