package com.baidu.haokan.newhaokan.bbq.feed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The feed's page snapping: RecyclerView's PagerSnapHelper that also knows the page it shows
 * (getCurrentPosition) and tells its FeedScrollListener (aBN(), none here; FeedPagerSnapHelper
 * gives one) the page each fling settles on as soon as it is chosen.
 */
public class PagerSnapHelper extends androidx.recyclerview.widget.PagerSnapHelper {
    private RecyclerView mRecyclerView;
    private final RecyclerView.OnScrollListener mScrolls = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            FeedScrollListener listener = aBN();
            if (listener != null) {
                listener.onScrolled2(recyclerView, dx, dy);
            }
        }
    };

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrolls);
        }
        super.attachToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(mScrolls);
        }
    }

    /**
     * The listener of the pages chosen and the scrolls; null for none.
     */
    public FeedScrollListener aBN() {
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        FeedScrollListener listener = aBN();
        if (listener != null && mRecyclerView != null && target != RecyclerView.NO_POSITION) {
            listener.onScrollStateChanged2(mRecyclerView, target);
        }
        return target;
    }

    /**
     * The adapter position of the page that snaps into place now; RecyclerView.NO_POSITION when
     * the helper is not attached or the list shows nothing.
     */
    public int getCurrentPosition() {
        if (mRecyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        View view = findSnapView(layoutManager);
        return view == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(view);
    }
}
