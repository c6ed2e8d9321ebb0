/*
 * Opens the "more" panel, with its share and report actions, when the toolbar's more button is
 * clicked.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.view.View;

public class DynamicDetailFragment$11 implements View.OnClickListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$11(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		DynamicDetailFragment.showMoreShare(this.fragment);
	}
}
