package com.baidu.haokan.newhaokan.view.television.fragment;

/**
 * Posted 200 ms after the last scheduleAutoPlay call (Wi-Fi, no back play): the visible rows get
 * their play covers and the eligible one plays (as the index pages' auto-play runnable asks
 * their helper for an idle auto-play).
 */
public class AutoPlayRunnable implements Runnable {

    private final TelevisionChannelAct channelAct;

    public AutoPlayRunnable(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void run() {
        TelevisionChannelAct.getPlayHelper(channelAct).scheduleDelayedPlay(TelevisionChannelAct.getRecyclerView(channelAct),
                TelevisionChannelAct.getLayoutManager(channelAct), channelAct.mResumed, channelAct.mChannelKey);
    }
}
