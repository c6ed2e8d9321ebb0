/*
 * Plain holder for a badge's label, type and text, its page tab and tag, and its expanded,
 * checked, enabled and loading flags.
 */
package com.baidu.haokan.newhaokan.basic.bean;

public class FeedBadgeEntity {
    public String label;
    public String mPageTab;
    public String mPageTag;
    public int badgeType;
    public String badgeText;
    public boolean isExpanded;
    public boolean isChecked;
    public boolean isEnabled;
    public boolean isLoadingMore;

}
