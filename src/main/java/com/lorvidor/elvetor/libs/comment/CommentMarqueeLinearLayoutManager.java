/*
 * Lays out the comment marquee as a vertical list whose scroll directions can each be switched
 * off, while code-driven scrolls still run. Each switch is ANDed with the base answer, so turning
 * it on never makes the list scroll in a direction it could not scroll before.
 * smoothScrollToPosition builds a scroller that is slow and computes its own distance. That
 * distance ignores the switches, so the marquee can advance with touch scrolling off.
 */
package com.lorvidor.elvetor.libs.comment;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The vertical layout of the comment marquee: the user cannot scroll it by touch when scrolling is
 * turned off (the marquee scrolls it by code), and code scrolls move slowly, one comment at a time.
 */
public class CommentMarqueeLinearLayoutManager extends LinearLayoutManager {
    /**
     * Milliseconds to travel one inch; the library's own LinearSmoothScroller uses 25, so these
     * scrolls are eight times slower.
     */
    private static final float MILLISECONDS_PER_INCH = 200f;

    /**
     * Both switches start on, so the manager behaves as a plain vertical LinearLayoutManager until
     * a setter turns one off.
     */
    private boolean verticalScrollEnabled = true;
    private boolean horizontalScrollEnabled = true;

    public CommentMarqueeLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setVerticalScrollEnabled(boolean verticalScrollEnabled) {
        this.verticalScrollEnabled = verticalScrollEnabled;
    }

    public void setHorizontalScrollEnabled(boolean horizontalScrollEnabled) {
        this.horizontalScrollEnabled = horizontalScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // The list scrolls vertically only when the switch is on and the base manager allows it; a
        // false here also blocks fling and drag.
        return verticalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return horizontalScrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller for each call; it targets the given adapter position.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel: at 440 dpi this is 200 / 440 ≈ 0.45 ms, so a 1000 px move takes
                // about 455 ms before deceleration is added.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }

            @Override
            public int calculateDyToMakeVisible(android.view.View view, int snapPreference) {
                // Scrolling is off for the user; code scrolls still need to move.
                RecyclerView.LayoutManager lm = getLayoutManager();
                if (lm == null) {
                    return 0;
                }
                // The target's margins count as part of it, so the item's margins line up with the
                // viewport edge and not its bare bounds.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int top = lm.getDecoratedTop(view) - params.topMargin;
                int bottom = lm.getDecoratedBottom(view) + params.bottomMargin;
                // The box is the list height inside its top and bottom padding.
                int start = lm.getPaddingTop();
                int end = lm.getHeight() - lm.getPaddingBottom();
                // SNAP_TO_START returns start minus top: an item at top 300 with padding 20 gives
                // -280, which the scroller applies as moving the content up 280 px.
                return calculateDtToFit(top, bottom, start, end, SNAP_TO_START);
            }
        };
        // Without a target position the scroller would not know which child to measure once it is
        // laid out.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
