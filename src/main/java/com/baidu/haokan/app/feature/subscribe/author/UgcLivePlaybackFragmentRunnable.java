package com.baidu.haokan.app.feature.subscribe.author;

/**
 * Ends the captured fragment's refresh (UgcLivePlaybackFragment.finishRefresh) and does nothing else.
 */
public final class UgcLivePlaybackFragmentRunnable implements Runnable {
    public final UgcLivePlaybackFragment fragment;

    public UgcLivePlaybackFragmentRunnable(UgcLivePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.finishRefresh();
    }
}
