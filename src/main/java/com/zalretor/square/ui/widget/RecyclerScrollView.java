/*
 * Scroll view meant to sit inside another scrolling parent. It keeps a gesture for itself until
 * the user drags past its top or bottom edge, then lets the parent take over. onOverScrolled
 * records which edge was last reached, and dispatchTouchEvent reads that state on each move.
 */
package com.zalretor.square.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 解决嵌套滑动冲突
 */
public class RecyclerScrollView extends ScrollView {

  private boolean atTop = true;
  private boolean atBottom = false;

  float downY = 0;

  public RecyclerScrollView(Context context) {
    super(context);
  }

  public RecyclerScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RecyclerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        downY = ev.getY();
        // Blocks the parent from intercepting, so the drag starts here; a later move can lift the
        // block.
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        // 位置移动区间大于50才判断是否要拦截
        if (ev.getY() - downY > 50) {
          if (atTop) {
            getParent().requestDisallowInterceptTouchEvent(
                false);// 首场景时，滑动到顶部, 父组件可以继续拦截
          }
        } else if (downY - ev.getY() > 50) {
          if (atBottom) {
            // 尾场景时，滑动到底部，父组件可以继续拦截
            getParent().requestDisallowInterceptTouchEvent(false);
          }
        }
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    // A clamped scrollY of 0 means the top edge was hit; any other clamped value marks the bottom
    // edge.
    if (scrollY == 0) {
      atTop = clampedY;
      atBottom = false;
    } else {
      atTop = false;
      atBottom = clampedY;
    }
  }
}
