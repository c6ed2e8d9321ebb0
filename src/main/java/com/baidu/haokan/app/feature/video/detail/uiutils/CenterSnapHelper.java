/*
 * Snaps a vertically scrolling list so that one item's top edge lines up with the list's padded
 * start, and turns each fling into a one-item step. findSnapView picks the first child whose top
 * is on screen or only slightly above it. calculateDistanceToFinalSnap returns the vertical offset
 * that moves that child's top to the padded start. Flings are run as smooth scrolls through the
 * layout manager, smooth scroller and list held by the given DetailSnapScroller, so that object
 * must be attached first.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper extends LinearSnapHelper {
  public final DetailSnapScroller scroller;
  public OrientationHelper mVerticalHelper;

  public CenterSnapHelper(DetailSnapScroller detailSnapScroller) {
    this.scroller = detailSnapScroller;
  }

  /**
   * Keeps the cached helper while the layout manager is the same and builds a new one when it
   * differs, so a swapped layout manager never gets measurements from the old one.
   */
  private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager){
    if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
      mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
    }
    return mVerticalHelper;
  }

  @Override
  public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
    // Index 0 is the x distance and stays 0. Index 1 is the y distance, which is filled only when
    // the layout manager scrolls vertically.
    int out[] = new int[2];

    out[0] = 0;
    if (layoutManager.canScrollVertically()) {
      out[1] = distanceToCenter(layoutManager, targetView, getVerticalHelper(layoutManager));
    } else {
      out[1] = 0;
    }

    return out;
  }

  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    if (layoutManager.canScrollVertically()) {
      return findCenterView(layoutManager, getVerticalHelper(layoutManager));
    }

    return null;
  }

  /**
   * Finds the first child whose top edge is at or below the start,
   * or is above it by less than two fifths of the child's height.
   */
  private View findCenterView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
    int componentLength = layoutManager.getChildCount();
    if (componentLength == 0) {
      return null;
    }
    View result = null;
    View currentComponent = null;

    for (int i = 0; i < componentLength; i++) {
      currentComponent = layoutManager.getChildAt(i);
      // Offset of the child's top edge from the start of the layout
      int currentDistance;
      currentDistance = helper.getDecoratedStart(currentComponent);

      // For a child 1000 px tall, a top at -350 gives 1750 < 2000, so that child is chosen. A top
      // at -450 gives 2250, so the loop moves on to the next child. If no child qualifies, the
      // result is null and the list stays where it stopped.
      if (currentDistance >= 0 || Math.abs(currentDistance * 5) < currentComponent.getHeight() * 2) {
        result = currentComponent;
        break;
      }
    }

    return result;
  }


  private int distanceToCenter(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
    final int childStart = helper.getDecoratedStart(targetView);
    final int containerCenter;

    if (layoutManager.getClipToPadding()) {
      containerCenter = helper.getStartAfterPadding();
    } else {
      containerCenter = helper.getStartAfterPadding();
    }

    // A positive result means the target's top is below the padded start, and the list scrolls
    // forward by that many pixels. A negative result means the top sits above the padded start.
    return childStart - containerCenter;
  }


  @Override
  public boolean onFling(int velocityX, int velocityY) {
    // If any of the three is null, returning false lets RecyclerView run its default fling.
    if (DetailSnapScroller.getLayoutManager(scroller) == null || DetailSnapScroller.getSmoothScroller(scroller)==null
            || DetailSnapScroller.getRecyclerView(scroller)==null)return false;
    int firstVisibleItem = DetailSnapScroller.getLayoutManager(scroller).findFirstVisibleItemPosition();
    int target = firstVisibleItem;
    // A negative velocityY goes back toward earlier items. The target stays on the first visible
    // position, which brings a partly hidden item fully back into view. A position of -1 becomes
    // 0.
    if (velocityY < 0) {
      //向下
      if (firstVisibleItem <= 0) {
        target = 0;
      }
      DetailSnapScroller.getSmoothScroller(scroller).setTargetPosition(target);
      DetailSnapScroller.getLayoutManager(scroller).startSmoothScroll(DetailSnapScroller.getSmoothScroller(scroller));
    } else {//向上
      // findFirstVisibleItemPosition returns -1 when nothing is visible. The target is then 1,
      // unless a callback exists and reports that holder 0 is not above the bottom, in which case
      // it stays 0.
      if (firstVisibleItem < 0) {//first visible item < 0
        target = 0;
        //上滑的时候需要考虑最后一个是否可以置顶
        if(DetailSnapScroller.getCallback(scroller)!=null){
          if(DetailSnapScroller.getCallback(scroller).isHolderAboveBottom(DetailSnapScroller.getRecyclerView(scroller),0)){
            target=1;
          }
        } else {
          target = 1;
        }
      } else {
        // Any other forward fling advances exactly one item past the first visible one, whatever
        // the speed.
        target = firstVisibleItem + 1;
      }
      DetailSnapScroller.getSmoothScroller(scroller).setTargetPosition(target);
      // The true returned below consumes the fling, so this smooth scroll is the only movement.
      DetailSnapScroller.getLayoutManager(scroller).startSmoothScroll(DetailSnapScroller.getSmoothScroller(scroller));
    }

    //我们自己处理定位
    return true;
  }


}
