/*
 * Switches the toolbar between the page title and the author row as the comment list scrolls.
 */
package com.baidu.haokan.app.feature.dynamic;

import androidx.recyclerview.widget.RecyclerView;

public class DynamicDetailFragment$7 extends RecyclerView.OnScrollListener {
	public final DynamicDetailFragment fragment;

	public DynamicDetailFragment$7(DynamicDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// The flag turns true once the estimated scroll offset exceeds the header's author block
		// height. For example, an offset of 650 against a height of 120 shows the author row.
		DynamicDetailFragment.setHeaderScrolledPast(this.fragment,
				DynamicDetailFragment.getScrollOffset(this.fragment) > DynamicDetailFragment.getDetailHeader(this.fragment).getAuthorContainerHeight());

		DynamicDetailFragment.refreshTitleVisibility(this.fragment);
	}
}
