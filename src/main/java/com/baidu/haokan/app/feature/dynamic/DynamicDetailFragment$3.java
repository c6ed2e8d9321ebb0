/*
 * Logs which share channel the user picked from the "more" panel, tagging the entry as
 * "more_zone".
 */
package com.baidu.haokan.app.feature.dynamic;

import com.baidu.haokan.external.share.ShareManager;

public class DynamicDetailFragment$3 implements ShareManager.ShareTypeListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$3(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShareSelected(int type) {
		DynamicDetailFragment.logShareChannel(this.fragment, type, "more_zone");
	}
}
