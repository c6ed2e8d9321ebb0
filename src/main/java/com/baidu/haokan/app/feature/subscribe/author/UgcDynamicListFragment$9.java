/*
 * Used by onApplyData when the adapter is refilled from the DynamicLogic cache. Once the items are
 * set, it refreshes the visible range and then preloads videos inside that range.
 */
package com.baidu.haokan.app.feature.subscribe.author;

public class UgcDynamicListFragment$9 implements UgcDynamicListAdapter.OnDataReadyListener {
    public final UgcDynamicListFragment this$0;

    public UgcDynamicListFragment$9(final UgcDynamicListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDataReady() {
        UgcDynamicListFragment.refreshVisibleRange(this.this$0);
        UgcDynamicListFragment.preloadVisibleVideos(this.this$0);
    }
}
