/*
 * Logs a follow click once a subscribe request succeeds, using the fragment's log source and the
 * post's vid, video type and subscribe flag as held at that moment.
 */
package com.baidu.haokan.app.feature.dynamic;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

public class DynamicDetailFragment$2 implements SubscribeModel.SubscribeCallback2 {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$2(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onSuccess() {
        DynamicDetailLogger.logFollowClick(DynamicDetailFragment.getLogFrom(this.fragment), DynamicDetailFragment.getDetailEntity(this.fragment).vEntity.vid, DynamicDetailFragment.getDetailEntity(this.fragment).videoType, DynamicDetailFragment.getDetailEntity(this.fragment).isSubscribe);
    }

    @Override
    public void onFailed(String msg) {

    }
}
