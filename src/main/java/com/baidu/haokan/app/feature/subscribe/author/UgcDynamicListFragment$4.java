/*
 * Handles pull-to-refresh by posting the finishing runnable on the refresh layout 1200 ms later.
 * onFindView disables the layout, so the gesture stays off unless setEnabled(true) is called.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class UgcDynamicListFragment$4 implements SwipeRefreshLayout.OnRefreshListener {
    public final UgcDynamicListFragment this$0;

    public UgcDynamicListFragment$4(final UgcDynamicListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override public void onRefresh() {
        this.this$0.swipeRefreshLayout.postDelayed(new UgcDynamicListFragment$4$1(this), 1200);
    }
}
