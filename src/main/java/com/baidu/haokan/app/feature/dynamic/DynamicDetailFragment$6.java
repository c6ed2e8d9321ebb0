/*
 * Logs a like click after the like or unlike request succeeds, reading the post's current like
 * flag, video type, log source and vid from the fragment.
 */
package com.baidu.haokan.app.feature.dynamic;

import com.baidu.haokan.app.feature.collection.LikeManager;

public class DynamicDetailFragment$6 implements LikeManager.LikeCallback {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$6(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		DynamicDetailLogger.logLikeClick(DynamicDetailFragment.getDetailEntity(this.fragment).vEntity.isLike, DynamicDetailFragment.getDetailEntity
				(this.fragment)
				.videoType, DynamicDetailFragment.getLogFrom(this.fragment), DynamicDetailFragment.getDetailEntity(this.fragment).vEntity.vid, false);
	}

	@Override
	public void onFailure() {

	}
}
