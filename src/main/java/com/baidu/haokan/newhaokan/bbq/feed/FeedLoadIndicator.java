/*
 * Follows which feed page is current while the list scrolls and, when that page changes, pauses
 * the holder at the position returned by ScrollPositionCache.setCurrentPosition and starts the
 * holder at the new page. attachToRecyclerView makes this object both the snap helper's indicator
 * and a scroll listener, so page reports arrive through onScrollStateChanged2 and scroll-state
 * changes through onScrollStateChanged. Both paths share selectedPosition, reportedPosition and
 * pageChangePending, which keep the same page from being dispatched twice. Each scroll callback is
 * then passed on to an optional outside listener.
 */
package com.baidu.haokan.newhaokan.bbq.feed;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.bbq.lifecycle.BbqHolderLifecycleDispatcher;
import com.baidu.rm.utils.LogUtils;

public class FeedLoadIndicator extends RecyclerView.OnScrollListener implements FeedScrollListener {
    /**
     * Optional; gets every state change and scroll delta after this class has updated its own
     * state, and null turns forwarding off.
     */
    public RecyclerView.OnScrollListener externalScrollListener;
    public FeedPagerSnapHelper snapHelper;
    /**
     * Last RecyclerView scroll state: 0 idle, 1 dragging, 2 settling.
     */
    public int mScrollState;
    /**
     * True when onScrollStateChanged2 has already dispatched a page, so the settle step skips
     * dispatching it again.
     */
    public boolean pageChangePending = false;
    public int selectedPosition = -1;
    /**
     * Page last sent to the lifecycle dispatcher; -1 until the first dispatch.
     */
    public int reportedPosition = -1;
    /**
     * Copy of reportedPosition taken at each settle; nothing in this class reads it.
     */
    public int settledPosition;

    public FeedLoadIndicator() {
        super();
        this.snapHelper = new FeedPagerSnapHelper();
    }

    /**
     * Registers this object with the snap helper before adding it as a scroll listener, so both
     * callback paths reach it.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        snapHelper.attachToRecyclerView(recyclerView);
        snapHelper.setIndicator(this);
        recyclerView.addOnScrollListener(this);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.externalScrollListener = listener;
    }

    public FeedPagerSnapHelper getSnapHelper() {
        return snapHelper;
    }

    @Override
    public void onScrollStateChanged2(RecyclerView recyclerView, int position) {
        if (reportedPosition != position) {
            pageChangePending = true;
            dispatchLifecycle(recyclerView, position);
            selectedPosition = position;
        }
    }

    @Override
    public void onScrolled2(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The earlier state is kept to tell when a scroll starts from idle.
        int lastPos1 = mScrollState;
        mScrollState = newState;
        final FeedPagerSnapHelper helper;
        if ((helper = this.snapHelper) == null) {
            return;
        }
        int pos = helper.getCurrentPosition();
        LogUtils.d("FeedLoadIndicator", "onScrollStateChanged currentPos = " + pos + " mScrollState = " + mScrollState);

        // When a scroll starts from idle, both positions are reset to the current page, so later
        // comparisons start from there. A drag at page 0 while a later page is still reported
        // keeps them, so that page can be settled below.
        if (lastPos1 == 0 && !(newState == 1 && pos == 0 && pos < reportedPosition)) {
            selectedPosition = pos;
            reportedPosition = pos;
        }

        // Settles when the list goes idle, or when a drag begins at page 0 while a later page is
        // reported. Example: reportedPosition 5 and a drag at pos 0 dispatch page 0 right away.
        if (newState == 0 || (newState == 1
                && pos == 0
                && pos < reportedPosition
        )) {
            if (reportedPosition != pos) {
                // Skips a page that onScrollStateChanged2 has already dispatched.
                if (!pageChangePending || pos != selectedPosition) {
                    dispatchLifecycle(recyclerView, pos);
                }
            }
            pageChangePending = false;
            selectedPosition = pos;
            settledPosition = reportedPosition;
        }
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    public boolean isScrolling() {
        return mScrollState != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * A negative position falls back to the helper's current page. Events are sent only when that
     * page differs from the cached one, with ON_PAUSE always before ON_START.
     */
    private void dispatchLifecycle(RecyclerView recyclerView, int position) {
        if (this.snapHelper == null) {
            return;
        }
        this.reportedPosition = this.snapHelper.getCurrentPosition();
        if (position >= 0) {
            this.reportedPosition = position;
        }
        if (this.reportedPosition != ScrollPositionCache.getInstance().getCurrentPosition()) {
            BbqHolderLifecycleDispatcher.dispatchEventAt(recyclerView, ScrollPositionCache.getInstance().setCurrentPosition(position),
                    Lifecycle.Event.ON_PAUSE, "from_recycler_scroll");
            BbqHolderLifecycleDispatcher.dispatchEventAt(recyclerView, this.reportedPosition,
                    Lifecycle.Event.ON_START, "from_recycler_scroll");
        }
    }

}
