package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.newhaokan.view.television.adapter.TelevisionChannelAdapter;

/**
 * Event 13001 on the main thread: the ad in the event leaves the feed with the row-removal
 * animation (as the index channel page handles the same event).
 */
public class RecommendAdEmptyRunnable implements Runnable {

    private final TelevisionChannelAct channelAct;
    private final TabParamBuilder param;

    public RecommendAdEmptyRunnable(TelevisionChannelAct channelAct, TabParamBuilder param) {
        this.channelAct = channelAct;
        this.param = param;
    }

    @Override
    public void run() {
        TelevisionChannelAdapter adapter = TelevisionChannelAct.getFeedAdapter(channelAct);
        if (adapter != null && param.obj instanceof AdBaseModel) {
            adapter.removeItemAndNotify((AdBaseModel) param.obj, channelAct.mPageTag);
        }
    }
}
