/*
 * Closes the screen when the back button is clicked, by finishing the host activity.
 */
package com.baidu.haokan.app.feature.dynamic;

import android.view.View;

public class DynamicDetailFragment$10 implements View.OnClickListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$10(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The fragment may already be detached, in which case getActivity returns null and nothing
		// happens.
		if (fragment.getActivity() != null) {
			fragment.getActivity().finish();
		}
	}
}
