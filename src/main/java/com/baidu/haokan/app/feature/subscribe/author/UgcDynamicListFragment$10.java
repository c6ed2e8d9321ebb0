/*
 * Runs after a fresh first page is set on the adapter and brings preloading up to date for that
 * page.
 */
package com.baidu.haokan.app.feature.subscribe.author;

public class UgcDynamicListFragment$10 implements UgcDynamicListAdapter.OnDataReadyListener {
    public final UgcDynamicListFragment this$0;

    public UgcDynamicListFragment$10(final UgcDynamicListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onDataReady() {
        // The range is updated first because preloadVideos reads firstVisiblePosition and
        // visibleCount.
        UgcDynamicListFragment.refreshVisibleRange(this.this$0);
        UgcDynamicListFragment.preloadVisibleVideos(this.this$0);
    }
}
