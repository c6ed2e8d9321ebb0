/*
 * Snaps horizontal lists so that a child's start meets the padded start, and reports snap results.
 * findSnapView picks the child whose decorated start is nearest that edge.
 * calculateDistanceToFinalSnap returns the x scroll that brings it there; y is always 0. A scroll
 * listener, registered in attachToRecyclerView, runs the same findSnapView when scrolling goes
 * idle and reports the adapter position. lastSnapped suppresses reports of the same position twice
 * in a row.
 */
package com.baidu.haokan.widget.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so that an item's start lines up with the list's start, and tells the
 * listener which item it snapped to.
 */
public class GravitySnapHelper extends LinearSnapHelper {
    public OnSnapListener snapListener;
    public RecyclerView recyclerView;
    /**
     * NO_POSITION until the first snap; afterwards, settling again on the same item reports
     * nothing.
     */
    public int lastSnapped = RecyclerView.NO_POSITION;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            // Acts only once scrolling has stopped, so intermediate positions during a fling are
            // never reported.
            if (newState != RecyclerView.SCROLL_STATE_IDLE || view.getLayoutManager() == null) {
                return;
            }
            View snapView = findSnapView(view.getLayoutManager());
            if (snapView == null) {
                return;
            }
            int position = view.getChildAdapterPosition(snapView);
            if (position != RecyclerView.NO_POSITION && position != lastSnapped) {
                lastSnapped = position;
                if (snapListener != null) {
                    snapListener.onSnap(position);
                }
            }
        }
    };

    public GravitySnapHelper(OnSnapListener listener) {
        snapListener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // Moves the listener off any previous list so one helper never reports for two lists; a
        // null argument only detaches.
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
            // For example, padding start 16 and item start 40 give 24: scrolling 24 to the right
            // moves the item to 16.
            out[0] = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!layoutManager.canScrollHorizontally() || layoutManager.getChildCount() == 0) {
            // Vertical or empty layouts use LinearSnapHelper's own choice of view.
            return super.findSnapView(layoutManager);
        }
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        View closest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // Absolute distance, so an item partly scrolled past the start competes with the next
            // one; on a tie the earlier child stays.
            int distance = Math.abs(helper.getDecoratedStart(child) - helper.getStartAfterPadding());
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    public interface OnSnapListener {
        void onSnap(int position);
    }
}
