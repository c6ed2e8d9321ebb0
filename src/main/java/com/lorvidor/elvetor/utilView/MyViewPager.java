/*
 * A ViewPager that can be fully locked against swiping, or blocked only for rightward drags, and
 * that absorbs exceptions thrown by the base class. setScroll switches all touch paging on or off.
 * setCanLeftScroll(false) swallows rightward finger moves and shows a toast once per gesture.
 * Exceptions from setCurrentItem and onMeasure make it notify the adapter so the pager can resync
 * with its data.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;

public class MyViewPager extends ViewPager {

  boolean scrollEnabled = true;
  boolean hintShown = false;

  public MyViewPager(Context context) {
    super(context);
  }

  public MyViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setCurrentItem(int item, boolean smoothScroll) {
    try {
      super.setCurrentItem(item, smoothScroll);
    } catch (Exception e) {
      e.printStackTrace();
      if (getAdapter() != null) {
        getAdapter().notifyDataSetChanged();
      }
    }
  }

  @Override
  public void removeViewAt(int position) {
    super.removeViewAt(position);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // When disabled this returns false, so children still receive touches.
    if (scrollEnabled) {
      try {
        return super.onInterceptTouchEvent(ev);
      } catch (Exception e) {
        return false;
      }
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    if (scrollEnabled) {
      try {
        return super.onTouchEvent(ev);
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    // Returns true when disabled, consuming the gesture so it does not pass back to parent views.
    return true;
  }

  public void setScroll(boolean enabled) {
    scrollEnabled = enabled;
  }

  private boolean leftScrollEnabled = true;

  public void setCanLeftScroll(boolean enabled) {
    leftScrollEnabled = enabled;
  }

  private float lastTouchX;

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (leftScrollEnabled) {
      return super.dispatchTouchEvent(ev);
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // A new gesture resets the once-per-gesture hint and the horizontal anchor.
        hintShown = false;
        lastTouchX = ev.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        // Swallowed moves leave lastTouchX unchanged. For example, down at 100 then a move to 120
        // gives 20 and is blocked; a later move to 90 gives -10, passes, and becomes the new
        // anchor.
        float deltaX = ev.getX() - lastTouchX;
        // Swallow rightward drags and show the hint once per gesture
        if (deltaX > 0) {
          if (!hintShown) {
            hintShown = true;
            ToastUtil
                .show(getContext(),
                    AppConfig2.getSwipeBlockedTip());
          }
          return true;
        }
        lastTouchX = ev.getX();
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    try {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } catch (IllegalStateException illegalStateException) {
      illegalStateException.printStackTrace();
      // Retries once after the adapter refresh. Any failure of the retry, including a
      // NullPointerException when there is no adapter, is printed and ignored.
      try {
        getAdapter().notifyDataSetChanged();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
