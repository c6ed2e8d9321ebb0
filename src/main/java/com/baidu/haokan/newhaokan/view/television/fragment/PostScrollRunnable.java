package com.baidu.haokan.newhaokan.view.television.fragment;

/**
 * Posted 200 ms after the player leaves fullscreen, once the rebound list has laid out: the
 * visible rows are checked for auto-play again (as the index channel page does at that point).
 */
public class PostScrollRunnable implements Runnable {

    private final TelevisionChannelAct channelAct;

    public PostScrollRunnable(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void run() {
        TelevisionChannelAct.getPlayHelper(channelAct).scheduleAutoPlay(TelevisionChannelAct.getRecyclerView(channelAct),
                TelevisionChannelAct.getLayoutManager(channelAct), channelAct.mResumed, channelAct.mChannelKey);
    }
}
