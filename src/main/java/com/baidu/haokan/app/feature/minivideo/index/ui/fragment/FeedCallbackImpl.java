/*
 * Implements the feed view holder callback interface while keeping the owning MiniVideoAct; it
 * declares no methods itself.
 */
package com.baidu.haokan.app.feature.minivideo.index.ui.fragment;

import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.MiniVideoFeedViewHolder;

class FeedCallbackImpl implements MiniVideoFeedViewHolder.FeedCallback {
    private final MiniVideoAct miniVideoAct;

    FeedCallbackImpl(final MiniVideoAct miniVideoAct) {
        this.miniVideoAct = miniVideoAct;
    }
}
