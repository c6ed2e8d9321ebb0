/*
 * Stops the pull-to-refresh spinner and shows a completion toast. The refresh listener posts it
 * 1200 ms after the gesture, and no data request is made in between.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.widget.Toast;

import com.baidu.haokan.framework.widget.MToast;

public class UgcDynamicListFragment$4$1 implements Runnable {
    public final UgcDynamicListFragment$4 this$1;

    public UgcDynamicListFragment$4$1(final UgcDynamicListFragment$4 this$1) {
        this.this$1 = this$1;
    }

    @Override public void run() {
        this.this$1.this$0.swipeRefreshLayout.setRefreshing(false);
        MToast.showToastMessage("刷新完成", Toast.LENGTH_SHORT);
    }
}
