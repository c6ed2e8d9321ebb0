/*
 * Carries a page request's tag, tab, key and cursor, plus flags for the end of the list and for
 * skipping popup content.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class PageRequest {
    public String mPageTag;
    public String mPageTab;
    public String pageKey;
    public String nextCursor;
    public boolean isEnd;
    public boolean skipContent;

    public PageRequest() {
    }
}
