/*
 * Opens the share panel for the post when the view it is attached to is clicked, acting on the
 * fragment it was built with.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.view.View;

public class DynamicDetailFragment$1 implements View.OnClickListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$1(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DynamicDetailFragment.showShare(this.fragment);
	}
}
