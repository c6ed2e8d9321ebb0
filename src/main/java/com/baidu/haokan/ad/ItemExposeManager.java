package com.baidu.haokan.ad;

import com.baidu.fc.sdk.ScrollListener;

/**
 * Watches the index list's scrolling for ad exposure. The list scrolls through the current
 * scroll listener; a channel switch puts the default one back.
 */
public class ItemExposeManager {
    private static final ItemExposeManager INSTANCE = new ItemExposeManager();

    public final ScrollListener defaultScrollListener = ScrollListener.Factory.createDefault();
    public ScrollListener scrollListener = defaultScrollListener;

    public static ItemExposeManager getInstance() {
        return INSTANCE;
    }

    public void restoreToDefaultScrollListener() {
        scrollListener = defaultScrollListener;
    }
}
