/*
 * Grid span lookup for the live list, which decides per position how many columns a cell takes,
 * based on the adapter's view type.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import androidx.recyclerview.widget.GridLayoutManager;

public class LiveChannelAct$4 extends GridLayoutManager.SpanSizeLookup {
    public final LiveChannelAct this$0;
    public final GridLayoutManager val$manager;

    public LiveChannelAct$4(LiveChannelAct liveChannelAct, GridLayoutManager gridLayoutManager) {
        this.this$0 = liveChannelAct;
        this.val$manager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        int itemViewType = LiveChannelAct.getAdapter(this.this$0).getItemViewType(position);
        if (LiveChannelAct.getAdapter(this.this$0).isLiveType(itemViewType)) {
            // With two columns, a live cell fills one column and any other view type fills both,
            // taking a whole row.
            return 1;
        }
        // The span count is read on every call, so full-width rows follow the manager's current
        // count.
        return this.val$manager.getSpanCount();
    }
}
