/*
 * A Runnable that asks the layout manager to bring item 0 into view, guarded against a null
 * recycler view or a detached host.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

public class LiveChannelAct$11 implements Runnable {
    public final LiveChannelAct this$0;

    public LiveChannelAct$11(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void run() {
        if (LiveChannelAct.getRecyclerView(this.this$0) != null && !this.this$0.isDetached()) {
            // scrollToPosition only makes item 0 visible and does not force its top edge to zero
            // offset.
            LiveChannelAct.getLayoutManager(this.this$0).scrollToPosition(0);
        }
    }
}
