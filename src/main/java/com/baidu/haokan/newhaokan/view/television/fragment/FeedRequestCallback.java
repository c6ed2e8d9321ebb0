/*
 * Ends either the pull-down refresh or the load-more state of a TelevisionChannelAct once a feed
 * request reports back.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;

public class FeedRequestCallback implements QueryBuilder.ResultCallback {

    private final TelevisionChannelAct channelAct;
    private final boolean refreshFlag;

    public FeedRequestCallback(TelevisionChannelAct channelAct, boolean refresh) {
        this.channelAct = channelAct;
        this.refreshFlag = refresh;
    }

    @Override
    public void onResult(Object vo) {
        if (refreshFlag) {
            TelevisionChannelAct.finishRefresh(channelAct, false);
        } else {
            TelevisionChannelAct.finishLoadMore(channelAct);
        }
    }
}
