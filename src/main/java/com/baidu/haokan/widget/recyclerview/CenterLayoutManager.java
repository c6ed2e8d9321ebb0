/*
 * Makes a smooth scroll to a position end with the target view centered in the list, not just
 * brought into view. It also scrolls at a fixed speed. smoothScrollToPosition starts a scroller
 * whose fit calculation gives the distance between the box's center and the view's center.
 */
package com.baidu.haokan.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {
  
  public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }
  
  public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }
  
  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    CenterSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
    scroller.setTargetPosition(position);
    startSmoothScroll(scroller);
  }
  
  private static class CenterSmoothScroller extends LinearSmoothScroller {
    
    public CenterSmoothScroller(Context context) {
      super(context);
    }
    
    // Scrolls so that the view's center lines up with the box's center
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
      // Example: box 0..1000 and view 100..300 give 500 - 200 = 300, a shift of 300 pixels;
      // snapPreference is ignored.
      return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
    
    @Override
    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      // This is milliseconds per pixel, so at 480 dpi each pixel takes about 0.21 ms.
      return 100f / displayMetrics.densityDpi;
    }
  }
}
