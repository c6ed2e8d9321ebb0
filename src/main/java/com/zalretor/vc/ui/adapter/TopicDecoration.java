/*
 * Spaces a two-column grid: each item after the first row gets a top gap, and the two columns each
 * give half of the gap between them.
 */
package com.zalretor.vc.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvidor.elvetor.commonlib.DensityUtil;

public class TopicDecoration extends RecyclerView.ItemDecoration {

  private int topSpacing;
  private int sideSpacing;

  public TopicDecoration(Context context) {
    topSpacing = DensityUtil.dp2px(context, 10);
    sideSpacing = DensityUtil.dp2px(context, 5);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
      RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Positions 0 and 1 form the first row. Example: position 3 gets 10 dp on top and, being odd,
    // 5 dp on its left, which meets the 5 dp right margin of position 2.
    if (parent.getChildLayoutPosition(view) > 1) {
      outRect.top = topSpacing;
    }
    if ((parent.getChildLayoutPosition(view) & 1) != 0) {
      outRect.left = sideSpacing;
    } else {
      outRect.right = sideSpacing;
    }
  }
}
