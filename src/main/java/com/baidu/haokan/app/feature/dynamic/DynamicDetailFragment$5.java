/*
 * Logs which share channel the user picked from the plain share panel, tagging the entry as
 * "share_zone".
 */
package com.baidu.haokan.app.feature.dynamic;

import com.baidu.haokan.external.share.ShareManager;

public class DynamicDetailFragment$5 implements ShareManager.ShareTypeListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$5(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onShareSelected(int type) {
		DynamicDetailFragment.logShareChannel(this.fragment, type, "share_zone");
	}
}
