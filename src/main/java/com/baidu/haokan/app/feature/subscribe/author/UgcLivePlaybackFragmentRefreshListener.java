package com.baidu.haokan.app.feature.subscribe.author;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh callback; every pull asks the captured fragment to schedule the end of its
 * refresh (UgcLivePlaybackFragment.scheduleRefreshFinish).
 */
public final class UgcLivePlaybackFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UgcLivePlaybackFragment fragment;

    public UgcLivePlaybackFragmentRefreshListener(UgcLivePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.scheduleRefreshFinish();
    }
}
