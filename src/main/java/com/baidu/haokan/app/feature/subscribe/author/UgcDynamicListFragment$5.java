/*
 * Scroll listener that drives paging and preloading for the list. When scrolling stops it preloads
 * the visible videos and asks for the next page once the last visible position reaches the
 * second-to-last item. Every state change is stored on the fragment before cover preloading runs.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.recyclerview.widget.RecyclerView;

public class UgcDynamicListFragment$5 extends RecyclerView.OnScrollListener {
    public final UgcDynamicListFragment this$0;
    public boolean scrollIdle = true;

    public UgcDynamicListFragment$5(final UgcDynamicListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int itemCount = UgcDynamicListFragment.getAdapter(this.this$0).getDataCount();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollIdle = true;
            UgcDynamicListFragment.preloadVisibleVideos(this.this$0);
            // With 20 items (positions 0 to 19), the request starts when the last visible position
            // reaches 18. loadData ignores the call while a request is still pending.
            if (UgcDynamicListFragment.getVisibleLast(this.this$0) >= itemCount - 2
                    && UgcDynamicListFragment.canLoadMore(this.this$0)) {
                UgcDynamicListFragment.requestData(this.this$0, UgcDynamicListFragment.canLoadMore(this.this$0));
            }
        } else {
            scrollIdle = false;
        }

        // This must come before preloadCovers because triggerPreloadCovers returns early unless
        // the stored state is idle.
        UgcDynamicListFragment.setScrollState(this.this$0, newState);
        UgcDynamicListFragment.preloadCovers(this.this$0, false);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        UgcDynamicListFragment.dispatchScroll(this.this$0, recyclerView, dy);
    }
}
