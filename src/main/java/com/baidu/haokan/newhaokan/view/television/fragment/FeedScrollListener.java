package com.baidu.haokan.newhaokan.view.television.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.ScrollListener;

/**
 * The feed list's scroll events go to the page first, then to the ad exposure listener (as the
 * subscribe channel page wires its list).
 */
public class FeedScrollListener extends RecyclerView.OnScrollListener {

    private final TelevisionChannelAct channelAct;
    private final ScrollListener adScrollListener;

    public FeedScrollListener(TelevisionChannelAct channelAct, ScrollListener adScrollListener) {
        this.channelAct = channelAct;
        this.adScrollListener = adScrollListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        channelAct.onScrollStateChanged(newState);
        if (adScrollListener != null) {
            adScrollListener.onScrollStateChanged(newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        channelAct.onFeedScrolled(recyclerView, dy);
        if (adScrollListener != null) {
            adScrollListener.onScrolled(dx, dy);
        }
    }
}
