/*
 * A linear layout manager whose smooth scrolls run at a fixed physical speed rather than a speed
 * per pixel. smoothScrollToPosition builds a PositionScroller aimed at the target and starts it,
 * and the scroller takes its speed from the screen density, so a scroll of the same length in
 * inches takes the same time on any screen. Layout itself is the base class's.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ImmersiveAutoScrollLayoutManger extends LinearLayoutManager {

    public ImmersiveAutoScrollLayoutManger(Context context) {
        super(context);
    }

    public ImmersiveAutoScrollLayoutManger(Context context,
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only passes the call on to the base class, so layout is unchanged.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
            int position) {
        // A new scroller is made for each call, and starting it replaces any smooth scroll still
        // running.
        LinearSmoothScroller linearSmoothScroller =
                new PositionScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    // Scrolls at a fixed speed of 400ms per inch, independent of screen density
    private static class PositionScroller extends LinearSmoothScroller {

        public PositionScroller(Context context) {
            super(context);
        }

        /**
         * The base scroller treats the result as milliseconds per pixel. At 480 dpi it is about
         * 0.83, so 480 pixels take 400 ms.
         */
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // densityDpi is pixels per inch, so this spreads 400 ms over one inch of pixels.
            // For example, 400 / 320 = 1.25.
            return 400f / displayMetrics.densityDpi;
        }

    }

}
