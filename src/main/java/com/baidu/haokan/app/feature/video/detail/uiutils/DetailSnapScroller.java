/*
 * Adds snap scrolling to a RecyclerView that uses a LinearLayoutManager. attach stores the list,
 * its layout manager and a smooth scroller, then installs a CenterSnapHelper that reads them back
 * through the static getters. Flings and scrollToPosition both move by smooth scroll, ending with
 * the target's start on the list's start.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class DetailSnapScroller {
  public LinearLayoutManager mLayoutManager;
  public SnapSmoothScroller smoothScroller;
  public RecyclerView mRecyclerView;
  public SnapScrollCallback callback;

  public static LinearLayoutManager getLayoutManager(DetailSnapScroller scroller) {
    return scroller.mLayoutManager;
  }

  public static SnapSmoothScroller getSmoothScroller(DetailSnapScroller scroller) {
    return scroller.smoothScroller;
  }

  public static RecyclerView getRecyclerView(DetailSnapScroller scroller) {
    return scroller.mRecyclerView;
  }

  public static SnapScrollCallback getCallback(DetailSnapScroller scroller) {
    return scroller.callback;
  }

  public DetailSnapScroller(SnapScrollCallback callback){
    this.callback = callback;
  }

  public void attach(Context context, RecyclerView recyclerView) {
    if (context == null || recyclerView == null) {
      return;
    }

    // The list is stored before the type check, so with a non-linear layout manager only
    // mRecyclerView is set and no snap helper is installed.
    this.mRecyclerView = recyclerView;
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

    if (!(layoutManager instanceof LinearLayoutManager)) {
      return;
    }

    mLayoutManager = (LinearLayoutManager) layoutManager;
    smoothScroller = new SnapSmoothScroller(context);

    CenterSnapHelper snapHelper = new CenterSnapHelper(this);
    snapHelper.attachToRecyclerView(mRecyclerView);
  }


  public void scrollToPosition(int pos) {
    if (smoothScroller != null && mLayoutManager != null) {
      smoothScroller.setTargetPosition(pos);
      mLayoutManager.startSmoothScroll(smoothScroller);
    }
  }

  /**
   * After this call, scrollToPosition does nothing and the snap helper's onFling returns false.
   * The callback is kept.
   */
  public void destroy(){
    mRecyclerView = null;
    mLayoutManager = null;
    smoothScroller = null;
  }

  class SnapSmoothScroller extends LinearSmoothScroller {
    public SnapSmoothScroller(Context context) {
      super(context);
    }

    @Override
    public int getHorizontalSnapPreference() {
      return SNAP_TO_START;
    }

    @Override
    public int getVerticalSnapPreference() {
      return SNAP_TO_START;
    }
  }
}
