/*
 * Adds one flag, true by default, to a DefaultView that decides whether the view blocks touches or
 * lets them pass.
 */
package com.zalretor.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.uikit.widget.DefaultView;

public class CommentBlankView extends DefaultView {
  private boolean isCanTouch = true;

  public CommentBlankView(@NonNull Context context) {
    this(context, null);
  }

  public CommentBlankView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommentBlankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setCanTouch(boolean canTouch) {
    isCanTouch = canTouch;
  }

  /**
   * True consumes every touch that reaches this view; false declines it so the parent can handle
   * it.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return isCanTouch;
  }

  /**
   * True takes every gesture before the children see it; false leaves dispatch to the children.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return isCanTouch;
  }
}
