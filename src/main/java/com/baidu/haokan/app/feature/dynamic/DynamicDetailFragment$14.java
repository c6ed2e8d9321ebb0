/*
 * Opens the comment input when the empty-comment area of the post header is clicked.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.view.View;

public class DynamicDetailFragment$14 implements View.OnClickListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$14(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DynamicDetailFragment.showCommentInput(this.fragment);
	}
}
