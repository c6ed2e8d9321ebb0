/*
 * Linear layout manager whose smooth scrolls use a custom scroller. That scroller moves at a pace
 * fixed per pixel and stops with the target item's center 50dp before the middle of the list.
 */
package com.baidu.haokan.newhaokan.view.television.program;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.rm.utils.DisplayUtils;

public class SmoothLayoutManger extends LinearLayoutManager {

    private static class CenteringScroller extends LinearSmoothScroller {
        public Context mContext;

        public CenteringScroller(Context context) {
            super(context);
            this.mContext = context;
        }

        // Scroll speed in milliseconds per pixel.
        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Because density is densityDpi/160, this works out to 9/160, about 0.056 ms per pixel
            // on any screen; for example, density 3 at 480 dpi gives 27/480.
            return (9.0f * displayMetrics.density) / ((float) displayMetrics.densityDpi);
        }

        // Centers the target view in the box, shifted 50dp towards the start.
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example at density 3, where 50dp is 150px: a box of 0..1000 and a view of 600..700
            // give 500 - (650 + 150) = -300, which puts the view center at 350. The halves use
            // integer division.
            return (boxStart + ((boxEnd - boxStart) / 2)) - ((viewStart + ((viewEnd - viewStart) / 2)) + DisplayUtils.dip2pix(this.mContext, 50));
        }
    }

    public SmoothLayoutManger(Context context) {
        super(context);
    }

    public SmoothLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new CenteringScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
