/*
 * A RecyclerView that takes no part in touch handling. It never intercepts events from its
 * children and never consumes events itself, so unhandled touches go back up to the parent and the
 * list cannot be scrolled by dragging.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ChoclizRecyclerView extends RecyclerView {

  public ChoclizRecyclerView(Context context) {
    this(context, null);
  }

  public ChoclizRecyclerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ChoclizRecyclerView(Context context, @Nullable AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
  }


  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return false;
  }

  /**
   * Returning false without calling super also skips RecyclerView's own drag and fling logic.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return false;
  }

}
