/*
 * Starts a subscribe request for the post's author when the subscribe button inside the post
 * header is clicked.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.view.View;

public class DynamicDetailFragment$13 implements View.OnClickListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$13(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DynamicDetailFragment.toggleSubscribe(this.fragment);
	}
}
