/*
 * RecyclerView that neither intercepts nor handles touches itself, leaving each gesture to its
 * children and parent, while a scroll listener tracks whether any scroll is in progress.
 */
package com.zalretor.square.ui.widget.snap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BaseSnapRecyclerView extends RecyclerView {

  private boolean scrolling = false;

  public BaseSnapRecyclerView(@NonNull Context context) {
    this(context, null);
  }

  public BaseSnapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseSnapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is SCROLL_STATE_IDLE, so the flag is true while dragging or settling.
        scrolling = newState != 0;
      }
    });
  }

  private float lastX = 0;
  private float lastY = 0;

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    return false;
  }

  /**
   * Returning false without calling super skips RecyclerView's own touch handling, so touches
   * never drag this list.
   */
  @Override
  public boolean onTouchEvent(MotionEvent e) {
    return false;
  }
}
