/*
 * Runs when the live adapter finishes setting its data. It has LiveChannelAct handle the change
 * first, then update its state, and only then refresh the author list.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import com.baidu.haokan.newhaokan.view.live.adapter.LiveRecylerViewAdapter;

public class LiveChannelAct$2 implements LiveRecylerViewAdapter.DataSetListener {
    public final LiveChannelAct this$0;

    public LiveChannelAct$2(LiveChannelAct liveChannelAct) {
        this.this$0 = liveChannelAct;
    }

    @Override
    public void onDataSet() {
        LiveChannelAct.handleDataSetChanged(this.this$0);
        LiveChannelAct.updateAfterDataSet(this.this$0);
        this.this$0.refreshAuthorList();
    }
}
