/*
 * Draws a drawable divider beside RecyclerView children and reserves room for it in each item's
 * offsets. Orientation picks the axis. Vertical lists get a horizontal strip under each child
 * across the padded width, and horizontal lists get a vertical strip to the right of each child
 * across the padded height. Mode 1 draws after every attached child; other modes skip the last
 * attached child, though the offsets still reserve space for it.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class MultiItemDivider extends RecyclerView.ItemDecoration {

  private static final int[] ATTRS = new int[] { android.R.attr.listDivider };

  private Drawable divider;
  /**
   * Must be LinearLayoutManager.HORIZONTAL or VERTICAL; setOrientation rejects anything else.
   */
  private int orientation;
  /**
   * A value of 1 draws after every child; any other value skips the last one. The default is 0.
   */
  private int mode = 0;

  /**
   * The drawable argument is a resource id, loaded with Resources.getDrawable before Lollipop and
   * with Context.getDrawable from Lollipop on. An invalid orientation throws
   * IllegalArgumentException here.
   */
  public MultiItemDivider(Context context, int orientation, int drawable) {

    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
      setDividerDrawable(orientation, context.getResources().getDrawable(drawable));
    } else {
      setDividerDrawable(orientation, context.getDrawable(drawable));
    }

  }


  private void setDividerDrawable(int orientation, Drawable divider) {
    this.divider = divider;
    setOrientation(orientation);
  }

  public void setOrientation(int orientation) {
    if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
      throw new IllegalArgumentException("invalid orientation");
    }
    this.orientation = orientation;
  }

  /**
   * ItemDecoration.onDraw runs before the children draw, so the dividers sit beneath them.
   */
  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    if (orientation == LinearLayoutManager.VERTICAL) {
      drawVertical(c, parent);
    } else {
      drawHorizontal(c, parent);
    }
  }

  /**
   * Requests no redraw, so the new mode shows at the next draw pass.
   */
  public void setMode(int mode) {
    this.mode = mode;
  }

  public void drawVertical(Canvas c, RecyclerView parent) {

    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      RecyclerView temp = new RecyclerView(parent.getContext());
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      if (mode == 1) {
        // The strip starts below the child's bottom margin and is as tall as the drawable.
        // Example: bottom 200, bottom margin 8 and intrinsic height 2 give bounds from 208 to 210.
        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      } else if (mode == 1) {

        if (i == 0) {
          final int top = child.getTop() + params.bottomMargin;
          final int bottom = top - divider.getIntrinsicHeight();
          divider.setBounds(left, bottom, right, top);
          divider.draw(c);
        }

        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      } else {
        // Skips the last attached child, which is the last one laid out, not necessarily the last
        // adapter item.
        if (i < childCount - 1) {
          final int top = child.getBottom() + params.bottomMargin;
          final int bottom = top + divider.getIntrinsicHeight();
          divider.setBounds(left, top, right, bottom);
          divider.draw(c);
        }
      }
    }

  }

  public void drawHorizontal(Canvas c, RecyclerView parent) {

    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();

    for (int i = 0; i < childCount; i++) {
      View child = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      if (mode == 1) {
        final int left = child.getRight() + params.rightMargin;
        final int right = left + divider.getIntrinsicWidth();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      } else if (mode == 1) {

        if (i == 0) {
          final int left = child.getRight() + params.rightMargin;
          final int right = left - divider.getIntrinsicHeight();
          divider.setBounds(right, top, left, bottom);
          divider.draw(c);
        }

        final int left = child.getRight() + params.rightMargin;
        final int right = left + divider.getIntrinsicHeight();
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      } else {
        if (i < childCount - 1) {
          // Mirrors the vertical case: the strip starts past the right margin and is as wide as
          // the drawable.
          final int left = child.getRight() + params.rightMargin;
          final int right = left + divider.getIntrinsicWidth();
          divider.setBounds(left, top, right, bottom);
          divider.draw(c);
        }
      }
    }
  }


  /**
   * Reserves space after every item whatever the mode: the drawable's height below each item, or
   * its width to its right.
   */
  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);

    if (orientation == LinearLayoutManager.VERTICAL) {
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }
}
