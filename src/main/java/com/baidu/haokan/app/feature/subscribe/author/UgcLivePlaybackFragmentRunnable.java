package com.baidu.haokan.app.feature.subscribe.author;

/**
 * Runs a static UgcLivePlaybackFragment method for the captured fragment and does nothing else.
 */
public final class UgcLivePlaybackFragmentRunnable implements Runnable {
    public final UgcLivePlaybackFragment fragment;

    public UgcLivePlaybackFragmentRunnable(UgcLivePlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        UgcLivePlaybackFragment._lambda$ZM_8Erz5ONPTcFG05bxjXNeC2UU(fragment);
    }
}
