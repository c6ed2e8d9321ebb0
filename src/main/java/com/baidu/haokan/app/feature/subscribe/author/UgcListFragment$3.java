/*
 * Watches scrolling of the fragment's list and asks it to load the next page as the user nears the
 * bottom.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.recyclerview.widget.RecyclerView;

public class UgcListFragment$3 extends RecyclerView.OnScrollListener {

    public final UgcListFragment fragment;

    public UgcListFragment$3(UgcListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The position is stored on the fragment before the check, so the check reads this frame's
        // value; with an item count of 20 it passes only when position 19, the last row, is
        // visible and dy is positive.
        UgcListFragment.setVisibleLast(fragment, fragment.getLastVisibleItemPosition());
        // 向下滚动接近列表底部时加载更多
        if (dy > 0 && UgcListFragment.getVisibleLast(fragment) > UgcListFragment.getAdapter(fragment).getItemCount() - 2) {
            // The fragment still checks its paging state, so repeated scroll events don't stack
            // requests.
            UgcListFragment.loadMoreIfNeeded(fragment);
        }

    }

}
