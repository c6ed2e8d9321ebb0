/*
 * Holds a search tag name and whether it is selected; isShowed always starts false when the tag is
 * constructed.
 */
package com.baidu.haokan.app.feature.search.entity;

public class SearchTagItem {
    public String tagName;
    public boolean isSelected;  //是否被选中
    public boolean isShowed;
    public SearchTagItem(String tagName, boolean isSelected) {
        this.tagName = tagName;
        this.isSelected = isSelected;
        this.isShowed = false;
    }
}
