/*
 * Scrolls the channel list back to its first item, with no offset, when run, but only if the list
 * exists and channelAct is not detached.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

public class DelayedRefreshRunnable implements Runnable {

    private final TelevisionChannelAct channelAct;

    public DelayedRefreshRunnable(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void run() {
        if (null != TelevisionChannelAct.getRecyclerView(channelAct) && !channelAct.isDetached()) {
            TelevisionChannelAct.getLayoutManager(channelAct).scrollToPositionWithOffset(0, 0);
        }
    }
}
