/*
 * Holds the page tab, tag, entry and source strings that describe where a page was reached from.
 * setPageFrom fills the first three together through the PageFromSetter interface, while the
 * source is set on its own. Implementing Serializable lets the whole record be written out with
 * Java serialization.
 */
package com.baidu.haokan.app.base;

import java.io.Serializable;

public class PageTag implements PageFromSetter, Serializable {
    public String mPageEntry;
    public String mPageTab;
    public String mPageTag;
    public String mSource;

    public PageTag() {
    }

    public String getPageTab() {
        return this.mPageTab;
    }

    public String getPageTag() {
        return this.mPageTag;
    }

    public String getPageEntry() {
        return this.mPageEntry;
    }

    public String getSource() {
        return this.mSource;
    }

    @Override // com.baidu.haokan.app.base.PageFromSetter
    public void setPageFrom(String pageTab, String pageTag, String pageEntry) {
        this.mPageTab = pageTab;
        this.mPageTag = pageTag;
        this.mPageEntry = pageEntry;
    }

    public void setTab(String tab) {
        this.mPageTab = tab;
    }

    public void setTag(String tag) {
        this.mPageTag = tag;
    }

    public void setEntry(String entry) {
        this.mPageEntry = entry;
    }

    public void setSource(String source) {
        this.mSource = source;
    }
}
