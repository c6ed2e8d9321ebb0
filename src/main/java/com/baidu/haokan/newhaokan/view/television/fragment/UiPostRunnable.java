/*
 * When run, hands the ad model carried in the tab parameter to the feed adapter for insertion
 * under the channelAct's page tag.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.haokan.app.context.TabParamBuilder;

public class UiPostRunnable implements Runnable {

    private final TelevisionChannelAct channelAct;
    private final TabParamBuilder tabParam;

    public UiPostRunnable(TelevisionChannelAct channelAct, TabParamBuilder tabParam) {
        this.channelAct = channelAct;
        this.tabParam = tabParam;
    }

    @Override
    public void run() {
        // The obj field must hold an AdBaseModel; any other type fails this cast.
        TelevisionChannelAct.getFeedAdapter(channelAct).insertAd((AdBaseModel) tabParam.obj,
                channelAct.mPageTag);
    }
}
