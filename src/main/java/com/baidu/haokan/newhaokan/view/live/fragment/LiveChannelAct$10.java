/*
 * A Runnable that puts the live list back at item 0 with zero offset, skipping the scroll if the
 * recycler view is null or the host is detached.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

public class LiveChannelAct$10 implements Runnable {
    public final LiveChannelAct this$0;

    public LiveChannelAct$10(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void run() {
        // The guard keeps a late run from touching the layout manager after the view is gone.
        if (LiveChannelAct.getRecyclerView(this.this$0) != null && !this.this$0.isDetached()) {
            LiveChannelAct.getLayoutManager(this.this$0).scrollToPositionWithOffset(0, 0);
        }
    }
}
