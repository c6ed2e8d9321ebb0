/*
 * AppBarLayout behavior that stops an in-progress fling of the app bar as soon as a new nested
 * scroll begins. The attribute constructor plants its own OverScroller into the base behavior by
 * reflection, so this class holds the very scroller the base class flings with and can abort it.
 */
package com.lorvidor.elvetor.chatgroup.view.list_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class AppBehavior extends AppBarLayout.Behavior {

  private OverScroller mScroller;
  public AppBehavior() {
    super();
  }
  public AppBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
    getParentScroller(context);
  }

  // Replaces the scroller of the base behavior so a running fling can be stopped
  private void getParentScroller(Context context) {
    if (mScroller != null) return;
    mScroller = new OverScroller(context);
    try {
      // The field is looked up on the class two levels above the runtime class, the parent of
      // AppBarLayout.Behavior.
      Field scrollerField = getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
      scrollerField.setAccessible(true);
      scrollerField.set(this, mScroller);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
    // When built with the no-argument constructor, mScroller is null and this check is skipped.
    if ((this.mScroller != null) && (this.mScroller.computeScrollOffset())) {
      this.mScroller.abortAnimation();
    }
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
  }

  public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, AppBarLayout child, MotionEvent event) {
    switch (event.getActionMasked()) {
      default:
    }
    return super.onTouchEvent(coordinatorLayout, child, event);
  }
}
