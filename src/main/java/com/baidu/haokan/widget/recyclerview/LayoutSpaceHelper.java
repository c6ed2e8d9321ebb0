/*
 * Gives layout code one set of measurements that works along either axis: the primary helper reads
 * vertical values (top padding, height, top and bottom margins) and the secondary helper reads the
 * horizontal ones (left padding, width, left and right margins). Each factory returns an anonymous
 * subclass that queries the layout manager on every call, so results follow its current size and
 * padding. Callers pick a helper for an axis and use only the abstract getters. Margins are folded
 * into both measurements and start positions, so spacing computed from them includes margins.
 */
package com.baidu.haokan.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper for abstracting vertical and horizontal calculations.
 */
public abstract class LayoutSpaceHelper {
    public RecyclerView.LayoutManager mLayoutManager;

    public Rect mTmpRect;
    public int mLastTotalSpace;

    LayoutSpaceHelper(RecyclerView.LayoutManager layoutManager) {
        mLastTotalSpace = Integer.MIN_VALUE;
        mTmpRect = new Rect();
        mLayoutManager = layoutManager;
    }

    public static LayoutSpaceHelper createPrimaryHelper(RecyclerView.LayoutManager layoutManager) {
        return new LayoutSpaceHelper(layoutManager) {
            @Override
            public int getStartAfterPadding() {
                return mLayoutManager.getPaddingTop();
            }

            // The full height, bottom padding included, unlike getTotalSpace.
            @Override
            public int getEnd() {
                return mLayoutManager.getHeight();
            }

            // This is the far content edge, not a span: height 800 with bottom padding 20 gives
            // 780, and top padding is not subtracted.
            @Override
            public int getTotalSpace() {
                return mLayoutManager.getHeight()
                        - mLayoutManager.getPaddingBottom();
            }

            // With a measured height of 100 and decoration insets of 10, the decorated height is
            // 110; top and bottom margins of 5 each make 120.
            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return mLayoutManager.getDecoratedMeasuredHeight(view)
                        + params.topMargin + params.bottomMargin;
            }

            // The start lies above the top margin: a decorated top of 50 with a top margin of 8
            // gives 42, which matches the margin counted in getDecoratedMeasurement.
            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return mLayoutManager.getDecoratedTop(view) - params.topMargin;
            }
        };
    }

    /**
     * Mirrors the primary helper with width, left and right values, so the same caller code works
     * for a horizontal axis.
     */
    public static LayoutSpaceHelper createSecondaryHelper(RecyclerView.LayoutManager layoutManager) {
        return new LayoutSpaceHelper(layoutManager) {
            @Override
            public int getStartAfterPadding() {
                return mLayoutManager.getPaddingLeft();
            }

            @Override
            public int getEnd() {
                return mLayoutManager.getWidth();
            }

            @Override
            public int getTotalSpace() {
                return mLayoutManager.getWidth()
                        - mLayoutManager.getPaddingRight();
            }

            @Override
            public int getDecoratedMeasurement(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return mLayoutManager.getDecoratedMeasuredWidth(view)
                        + params.leftMargin + params.rightMargin;
            }

            @Override
            public int getDecoratedStart(View view) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
                        view.getLayoutParams();
                return mLayoutManager.getDecoratedLeft(view) - params.leftMargin;
            }
        };
    }

    public abstract int getStartAfterPadding();

    public abstract int getEnd();

    public abstract int getTotalSpace();

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedStart(View view);

}
