/*
 * Linear layout manager whose smooth scrolls end with the target item centered in the list and run
 * at a fixed, slower pace.
 */
package com.zalretor.square.ui.widget.snap;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManger extends LinearLayoutManager {

  public CenterLayoutManger(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
      int position) {
    final RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(
        recyclerView.getContext());
    smoothScroller.setTargetPosition(position);
    startSmoothScroll(smoothScroller);
  }

  private static class CenterSmoothScroller extends LinearSmoothScroller {

    CenterSmoothScroller(Context context) {
      super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
        int snapPreference) {
      // The result is the distance between the box center and the view center, and the snap
      // preference is ignored. With a box of 0 to 1000 and a view at 100 to 300, the result is 500
      // - 200 = 300.
      return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      // Milliseconds per pixel, i.e. 100 ms per inch: at 400 dpi that is 0.25 ms per pixel, so
      // 1000 pixels take about 250 ms.
      return 100f / displayMetrics.densityDpi;
    }
  }
}
