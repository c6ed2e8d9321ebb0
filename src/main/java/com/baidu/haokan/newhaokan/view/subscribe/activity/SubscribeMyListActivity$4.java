/*
 * Load-more trigger. When the footer's visibility changes, the next page is fetched if more pages
 * exist and no fetch is running. Once the last page has been reached, the footer switches to its
 * no-more state.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import com.baidu.haokan.newhaokan.view.listener.OnStateChangeListener;

public class SubscribeMyListActivity$4 implements OnStateChangeListener {
    public final SubscribeMyListActivity activity;

    public SubscribeMyListActivity$4(SubscribeMyListActivity local) {
        this.activity = local;
    }

    @Override
    public void onVisibilityChanged(boolean isShown) {
        if (this.activity.canLoadMore && !this.activity.isLoading) {
            this.activity.fetchDataAndRefreshUI(false);
        }
        if (!this.activity.canLoadMore) {
            this.activity.showLoadMore(false);
        }
    }
}
