package com.zalretor.square.mvp.view;

import com.zalretor.square.network.entity.post.ListBean;
import com.zalretor.square.ui.PostDetailActivity;
import com.zalretor.square.ui.SquareFragment;

import java.util.List;

/**
 * The square feed's view for its presenter: it puts a loaded page into the fragment's list, ends
 * the loading and refresh indicators, and shows the empty and error states.
 */
public class SquareView {

    protected final SquareFragment fragment;

    public SquareView(SquareFragment fragment) {
        this.fragment = fragment;
    }

    public SquareFragment getFragment() {
        return fragment;
    }

    private boolean hasList() {
        return fragment.adapter != null && fragment.recyclerView != null;
    }

    /** A page of posts: a refresh replaces the list; a page that says no more ends paging. */
    public void showList(List<ListBean> posts, boolean refresh, boolean hasMore) {
        if (!hasList()) {
            return;
        }
        fragment.showLoading(false);
        fragment.recyclerView.setRefreshing(false);
        if (refresh) {
            fragment.resetAutoPlay();
            fragment.resetPreload();
            fragment.adapter.clear();
        }
        if (posts != null && !posts.isEmpty()) {
            fragment.adapter.addAll(posts);
            if (!refresh) {
                fragment.loadMore();
            }
        }
        if (!hasMore) {
            fragment.adapter.stopMore();
        }
        if (fragment.adapter.getCount() == 0) {
            fragment.recyclerView.showEmpty();
        } else {
            fragment.recyclerView.showRecycler();
        }
        fragment.onDataLoaded();
    }

    /** A page failed: the error view while the list is empty, else paging pauses. */
    public void showListError() {
        if (!hasList()) {
            return;
        }
        fragment.showLoading(false);
        fragment.recyclerView.setRefreshing(false);
        if (fragment.adapter.getCount() == 0) {
            fragment.recyclerView.showError();
        } else {
            fragment.adapter.pauseMore();
        }
    }

    /** A post asked for by its id opens in the detail screen. */
    public void showPost(ListBean post) {
        if (post != null && post.getContent() != null) {
            PostDetailActivity.start(post, -1);
        }
    }

    public void showMessage(String message) {
        fragment.showToast(message);
    }
}
