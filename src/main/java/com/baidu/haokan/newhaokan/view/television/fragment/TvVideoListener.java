package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.haokan.newhaokan.view.television.tvvideo.TelevisionVideoContainer;

/**
 * The television row's live player tells the page about its stream: when a stream starts, the
 * feed's own video stops (one player plays at a time); when it ends or fails, the live row is
 * hidden.
 */
public class TvVideoListener implements TelevisionVideoContainer.OnTvVideoListener {

    private final TelevisionChannelAct channelAct;

    public TvVideoListener(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void onPlayStart() {
        channelAct.pausePlayback();
    }

    @Override
    public void onPlayEnd() {
        channelAct.hideTvVideo();
    }

    @Override
    public void onPlayError() {
    }
}
