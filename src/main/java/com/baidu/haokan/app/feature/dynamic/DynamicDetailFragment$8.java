/*
 * Handles a click on the comment-count button by jumping between the top of the post and its
 * comment list.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.view.View;

public class DynamicDetailFragment$8 implements View.OnClickListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$8(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onClick(View v) {
		DynamicDetailFragment.onCommentButtonClick(this.fragment);
    }
}
