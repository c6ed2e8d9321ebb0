/*
 * RecyclerView for the preset-comment row that asks its parent not to intercept touch events, so
 * that gestures over the row stay with the list and its own scrolling.
 */
package com.zalretor.live.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the parent from intercepting this list's touch events.
 */
public class DefaultCommentRv extends RecyclerView {
  public DefaultCommentRv(Context context) {
    super(context);
  }

  public DefaultCommentRv(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public DefaultCommentRv(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // The request is made on every event, including the first touch, so that the parent cannot
    // take over the gesture before any move happens.
    getParent().requestDisallowInterceptTouchEvent(true);
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
    return super.dispatchTouchEvent(event);
  }
}
