/*
 * Turns scroll events of a RecyclerView paged by a PagerSnapHelper into pager-style callbacks.
 * onScrolled finds the page being left and how far the scroll has moved past it, then passes both
 * to onPageScrolled. onScrollStateChanged reports the snapped page to onPageSelected once
 * scrolling goes idle. Both take the snap helper from the RecyclerView's fling listener while the
 * field is still null, and lastSelectedPage stops the same page from being reported twice in a
 * row; subclasses override the two empty hooks.
 */
package com.baidu.haokan.newhaokan.view.television.uiutils;

import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SnapPageScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Starts at -1 so that the first idle state reports a page even when it is position 0.
     */
    public int lastSelectedPage = -1;

    public PagerSnapHelper snapHelper;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        float positionOffset = 0f;
        int positionOffsetPx = 0;
        int position = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (snapHelper == null) {
            RecyclerView.OnFlingListener onFlingListener = recyclerView.getOnFlingListener();
            if (onFlingListener instanceof PagerSnapHelper) {
                snapHelper = (PagerSnapHelper) onFlingListener;
            }
        }
        View selectedView = null;
        // PagerSnapHelper picks the child whose center is closest to the RecyclerView's center.
        if (layoutManager != null && (selectedView = snapHelper.findSnapView(layoutManager)) != null) {
            position = layoutManager.getPosition(selectedView);
        }
        if (position == -1) {
            return;
        }
        // The snap distance is the child's center minus the container's center, so dividing by the
        // child's size gives a fraction of a page; a child of width 1000 sitting 300 right of
        // center yields 0.3.
        int[] nextSnapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, selectedView);
        if (nextSnapDistance != null && selectedView != null) {
            if (layoutManager.canScrollHorizontally()) {
                positionOffsetPx = nextSnapDistance[0];
                positionOffset = (float) nextSnapDistance[0] / selectedView.getWidth();
            } else {
                positionOffsetPx = nextSnapDistance[1];
                positionOffset = (float) nextSnapDistance[1] / selectedView.getHeight();
            }
        }
        // A positive offset means the scroll sits between the previous page and the snapped one,
        // so the previous page is reported instead. In the example above it lies 700 left of
        // center, giving 0.7 after Math.abs.
        if (positionOffset > 0) {
            position--;
            View previousView = layoutManager.findViewByPosition(position);
            nextSnapDistance = new int[2];
            // If the previous page is not laid out, the distance stays zero and an offset of 0 is
            // reported.
            if (previousView != null) {
                nextSnapDistance = snapHelper.calculateDistanceToFinalSnap(layoutManager, previousView);
            }
            // offsets of the previous page, measured against the snapped view's size
            positionOffset = 0f;
            positionOffsetPx = 0;
            if (nextSnapDistance != null && selectedView != null) {
                if (layoutManager.canScrollHorizontally()) {
                    positionOffsetPx = nextSnapDistance[0];
                    positionOffset = (float) nextSnapDistance[0] / selectedView.getWidth();
                } else {
                    positionOffsetPx = nextSnapDistance[1];
                    positionOffset = (float) nextSnapDistance[1] / selectedView.getHeight();
                }
            }
        }
        onPageScrolled(position, Math.abs(positionOffset), Math.abs(positionOffsetPx));
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position = 0;
        if (snapHelper == null) {
            RecyclerView.OnFlingListener onFlingListener = recyclerView.getOnFlingListener();
            if (onFlingListener instanceof PagerSnapHelper) {
                snapHelper = (PagerSnapHelper) onFlingListener;
            }
        }
        View selectedView = snapHelper != null ? snapHelper.findSnapView(layoutManager) : null;
        if (selectedView != null) {
            position = layoutManager.getPosition(selectedView);
        }
        // State 0 is RecyclerView.SCROLL_STATE_IDLE; when no snap view is found, the position
        // falls back to 0.
        if (newState == 0 && lastSelectedPage != position) {
            lastSelectedPage = position;
            onPageSelected(position);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
    }

    public void onPageSelected(int position) {
    }
}
