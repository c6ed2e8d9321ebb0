package com.baidu.haokan.app.feature.subscribe.author;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Swipe-to-refresh callback; every pull hands the captured fragment to a static
 * UgcLivePlaybackFragment method.
 */
public final class UgcLivePlaybackFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UgcLivePlaybackFragment fragment;

    public UgcLivePlaybackFragmentRefreshListener(UgcLivePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        UgcLivePlaybackFragment._lambda$pYw_6Q76JjPbkfA0zeVAUsXq8S0(fragment);
    }
}
