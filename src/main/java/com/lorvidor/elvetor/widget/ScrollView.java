/*
 * Platform ScrollView that forwards every scroll offset change to one optional listener, so
 * callers can react to scrolling through a single callback interface.
 */
package com.lorvidor.elvetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScrollView extends android.widget.ScrollView {
  private OnScrollChangeListener listener;

  public ScrollView(Context context) {
    super(context);
  }

  public ScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * A new listener replaces the old one; passing null stops the callbacks.
   */
  public void setOnScrollChangeListener(OnScrollChangeListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    // The listener runs after the superclass handling and receives the new and old x and y
    // offsets.
    super.onScrollChanged(l, t, oldl, oldt);
    if (listener != null) {
      listener.onScrollChange(this, l, t, oldl, oldt);
    }
  }

  public interface OnScrollChangeListener {
    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
  }
}
