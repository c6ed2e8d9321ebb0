package com.baidu.haokan.newhaokan.logic.feed;

import com.baidu.fc.sdk.AdRequest;

/**
 * Plain holder; every field starts null or zero until the caller sets it.
 */
public class TabInfo {
    public String tabKey;
    public String mTag;
    public String mTab;
    public int tabType;
    public AdRequest.Stats tabItem;
    /** The position of the item that the request is for. */
    public int position;
}
