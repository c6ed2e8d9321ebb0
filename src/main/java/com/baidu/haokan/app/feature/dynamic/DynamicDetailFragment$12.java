/*
 * Starts a subscribe request for the post's author when the toolbar subscribe button is clicked.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.view.View;

public class DynamicDetailFragment$12 implements View.OnClickListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$12(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DynamicDetailFragment.toggleSubscribe(this.fragment);
	}
}
