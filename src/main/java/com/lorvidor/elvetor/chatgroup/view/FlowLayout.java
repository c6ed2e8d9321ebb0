/*
 * Lays children out left to right and wraps to a new line when the next child, with its margins,
 * would exceed the available width. onMeasure sums the line heights and takes the widest line to
 * size the view unless a spec is EXACTLY, and it can cap the line count set through
 * setMaxLineCount. onLayout repeats the wrapping pass against the measured width to place each
 * child. Children need MarginLayoutParams, which the generateLayoutParams overrides supply and
 * checkLayoutParams enforces.
 */
package com.lorvidor.elvetor.chatgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
  /**
   * Stays false until setMaxLineCount is called, so by default the number of lines is unlimited.
   */
  private boolean isSetMaxLineCount = false;
  private int maxLineCount;
  public FlowLayout(Context context) {
    super(context);
  }

  public FlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override protected LayoutParams generateLayoutParams(LayoutParams p) {
    // Keeps only the source's width and height; margins start at zero.
    return new MarginLayoutParams(p);
  }

  @Override public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override protected LayoutParams generateDefaultLayoutParams() {
    // Default params are MATCH_PARENT in both directions.
    return new MarginLayoutParams(-1, -1);
  }

  @Override protected boolean checkLayoutParams(LayoutParams p) {
    return p instanceof MarginLayoutParams;
  }


  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
    int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
    int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

    int width = 0;
    int height = 0;


    int lineWidth = 0;
    int lineHeight = 0;
    int lineCount = 1;

    int childCount = getChildCount();
    for (int i = 0; i < childCount; ++i) {
      View child = getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      MarginLayoutParams lp;
      if (child.getLayoutParams() instanceof MarginLayoutParams) {
        lp = (MarginLayoutParams) child.getLayoutParams();
      } else {
        lp = new MarginLayoutParams(0, 0);
      }
      int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
      int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

      // Example with sizeWidth 100 and children 60, 50 and 30 wide, each 20 high: 60 starts line
      // one; 60+50 exceeds 100, so 50 wraps and height becomes 20; 50+30 fits as 80; the last
      // child closes its line, giving 80 by 40.
      if (lineWidth + childWidth > sizeWidth) {
        lineCount++;

        // past the line limit, further children stay on the current line
        if (isSetMaxLineCount && lineCount > maxLineCount) {
          lineHeight = Math.max(lineHeight, childHeight);
          lineWidth += childWidth;
        } else {
          width = Math.max(lineWidth, width);
          height += lineHeight;

          lineWidth = childWidth;
          lineHeight = childHeight;
        }
      } else {
        lineHeight = Math.max(lineHeight, childHeight);
        lineWidth += childWidth;
      }
      // The final line is never closed by a wrap, so its height and width are added after the last
      // child; with no children both stay 0.
      if (i == childCount - 1) {
        height += lineHeight;
        width = Math.max(width, lineWidth);
      }
    }

    // An EXACTLY spec keeps the parent's size; AT_MOST and UNSPECIFIED use the computed content
    // size.
    setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
        modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {

    int left = 0;
    int top = 0;

    int lineWidth = 0;
    int childCount = getChildCount();
    int lineHeight = 0;

    for (int i = 0; i < childCount; ++i) {
      View child = getChildAt(i);
      // The cast relies on checkLayoutParams, which makes addView convert other params to
      // MarginLayoutParams.
      MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
      int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
      int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

      lineWidth += childWidth;

      // Wrapping uses the same greater-than test as onMeasure, but against the measured width;
      // positions start at this view's own top-left corner, and each child is offset by its left
      // and top margins.
      if (lineWidth > getMeasuredWidth()) {
        top += lineHeight;
        left = 0;
        lineWidth = childWidth;
        lineHeight = childHeight;
      } else {
        lineHeight = Math.max(lineHeight, childHeight);
      }
      int cl = left + lp.leftMargin;
      int ct = top + lp.topMargin;
      int cr = cl + child.getMeasuredWidth();
      int cb = ct + child.getMeasuredHeight();
      child.layout(cl, ct, cr, cb);

      left += childWidth;
    }
  }

  /**
   * Enables the cap; with a value of 1 or less, every child stays on the first line, because the
   * first wrap already exceeds it.
   */
  public void setMaxLineCount(int maxLineCount) {
    this.maxLineCount = maxLineCount;
    isSetMaxLineCount = true;
  }

}
