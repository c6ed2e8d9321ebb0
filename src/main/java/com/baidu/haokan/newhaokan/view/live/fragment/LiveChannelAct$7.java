/*
 * Scroll listener for the live list that asks for the next page when scrolling stops near the end,
 * and keeps LiveChannelAct's scroll state up to date.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;

public class LiveChannelAct$7 extends RecyclerView.OnScrollListener {
    public boolean idle = true;
    public final LiveChannelAct this$0;

    public LiveChannelAct$7(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only data items are counted. With 20 items, a last visible position of 18 or more starts
        // a PULL_UP request.
        int itemCount = LiveChannelAct.getAdapter(this.this$0).getDataCount();
        // 0 is RecyclerView.SCROLL_STATE_IDLE. Clearing the scroll mark and checking the end
        // happen only when scrolling stops.
        if (newState == 0) {
            this.idle = true;
            if (LiveChannelAct.isScrollMarked(this.this$0)) {
                LiveChannelAct.setScrollMarked(this.this$0, false);
            }
            // Load the next page when close to the end of the list
            if (LiveChannelAct.getLastVisiblePosition(this.this$0) >= itemCount - 2) {
                LiveChannelAct.requestData(this.this$0, true, RefreshStatus.PULL_UP);
            }
        } else {
            this.idle = false;
        }
        // The new state is stored and the changed flag cleared on every transition, not only on
        // idle.
        LiveChannelAct.setScrollState(this.this$0, newState);
        LiveChannelAct.setScrollChanged(this.this$0, false);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Each scroll step first notifies LiveChannelAct, then passes the vertical delta for its
        // offset check.
        LiveChannelAct.onListScrolled(this.this$0);
        LiveChannelAct.checkScrollOffset(this.this$0, recyclerView, dy);
    }
}
