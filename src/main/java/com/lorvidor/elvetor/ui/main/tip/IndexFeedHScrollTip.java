/*
 * Declares a shown flag and a preference key for the index feed's horizontal swipe hint, and
 * ignores every tip message through an empty onTipMessage.
 */
package com.lorvidor.elvetor.ui.main.tip;

import android.os.Message;

/**
 * 首页横滑提示
 */

public class IndexFeedHScrollTip extends FeedScrollTip {

    public boolean hasShown;
    private String prefKey = "INDEX_FEED_H_KEY";

    @Override
    protected void onTipMessage(Message msg) {

    }
}
