/*
 * Scroll listener that drives load-more paging. onScroll records the last visible position and the
 * total item count on the activity. onScrollStateChanged uses those values to request page type
 * "3", and it does not start another request until the activity clears mIsLoading.
 */
package com.baidu.haokan.newhaokan.view.im.activity;

import android.view.View;
import android.widget.AbsListView;

public class MessageLikeActivity$2 implements AbsListView.OnScrollListener {
    public final MessageLikeActivity this$0;

    public MessageLikeActivity$2(MessageLikeActivity this$0) {
        this.this$0 = this$0;
    }

    public void onScrollStateChanged(AbsListView absListView, int state) {
        if (!this.this$0.mIsHasMore || this.this$0.mIsLoading) {
            return;
        }

        // During a touch scroll (state 1), with 30 items counted and position 14 last visible, 16
        // items remain, which is within LIKE_PRE_LOAD_COUNT, so loading starts early; when idle
        // (state 0), it starts only once the last adapter row is visible.
        if ((state == 1 && (this.this$0.mTotalItem - this.this$0.mVisibleLast) <= MessageLikeActivity.LIKE_PRE_LOAD_COUNT) || (state == 0 && this.this$0.mVisibleLast >= this.this$0.mAdapter.getCount() - 1)) {
            this.this$0.mLoadMoreView.setVisibility(View.VISIBLE);
            this.this$0.mNoMoreView.setVisibility(View.GONE);
            this.this$0.mIsLoading = true;
            this.this$0.getMsgLikeInfo("3");
        }
    }

    public void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
        this.this$0.mVisibleLast = (firstVisible + visibleCount) - 1;
        this.this$0.mTotalItem = totalCount;
    }
}
