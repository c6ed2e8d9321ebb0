/*
 * A data-set listener with the same three steps as a plain data reset: handle, update, refresh the
 * author list. Between handling and updating, it also clears the top-offset-skipped flag.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import com.baidu.haokan.newhaokan.view.live.adapter.LiveRecylerViewAdapter;

public class LiveChannelAct$3 implements LiveRecylerViewAdapter.DataSetListener {
    public final LiveChannelAct this$0;

    public LiveChannelAct$3(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void onDataSet() {
        LiveChannelAct.handleDataSetChanged(this.this$0);
        // With the flag false, the item decoration again gives the first row of live cells its top
        // gap.
        LiveChannelAct.setTopOffsetSkipped(this.this$0, false);
        LiveChannelAct.updateAfterDataSet(this.this$0);
        this.this$0.refreshAuthorList();
    }
}
