/*
 * Retry handler for the error view. It restarts loading from page 1 and hides the error and empty
 * containers, and onListLoaded shows the list again when results arrive.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

import com.baidu.haokan.widget.ErrorView;

public class UgcDynamicListFragment$7 implements ErrorView.ActionCallback {
    public final UgcDynamicListFragment this$0;

    public UgcDynamicListFragment$7(final UgcDynamicListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onRetry(View v) {
        UgcDynamicListFragment.requestData(this.this$0, false);
        this.this$0.emptyScrollView.setVisibility(View.GONE);
        this.this$0.mErrorView.setVisibility(View.GONE);
    }
}
