/*
 * Runs after an appended page is set and calls showLoadMore(false), which hides the loading footer
 * and, when the network is available, shows the no-more footer.
 */
package com.baidu.haokan.app.feature.subscribe.author;

public class UgcDynamicListFragment$2 implements UgcDynamicListAdapter.OnDataReadyListener {
    public final UgcDynamicListFragment this$0;

    public UgcDynamicListFragment$2(final UgcDynamicListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDataReady() {
        UgcDynamicListFragment.toggleLoadMore(this.this$0, false);
    }
}
