/*
 * Handles a pull-to-refresh by scheduling the spinner's end 1200 ms later, without requesting any
 * new data.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class UgcListFragment$2 implements SwipeRefreshLayout.OnRefreshListener {

    public final UgcListFragment fragment;

    public UgcListFragment$2(UgcListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The delay runs on the layout's own message queue.
        fragment.swipeRefreshLayout.postDelayed(new UgcListFragment$2$1(this), 1200);
    }

}
