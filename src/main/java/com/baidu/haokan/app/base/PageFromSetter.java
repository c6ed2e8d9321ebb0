package com.baidu.haokan.app.base;

/** A page that is told where it was opened from: the tab, tag and entry of the page before. */
public interface PageFromSetter {

    void setPageFrom(String pageTab, String pageTag, String pageEntry);
}
