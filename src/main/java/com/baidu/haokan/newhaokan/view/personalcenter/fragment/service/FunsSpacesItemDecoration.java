/*
 * Computes spacing for items in a two-column grid of service cards. The left/right split depends
 * only on whether the layout manager currently has an even or odd number of attached children, not
 * on each item's position.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.fragment.service;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FunsSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int outerSpacing;
    public int innerSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // getChildCount counts the views the layout manager has attached right now. With none
        // attached, outRect is left unchanged.
        int childCount = parent.getLayoutManager().getChildCount();
        if (childCount <= 0) {
            return;
        }
        boolean isEven = childCount % 2 == 0;
        // Example: outerSpacing 9, innerSpacing 4, three children (odd) gives left 4, top 9, right
        // 9/2 = 4, bottom 0. With four children, left is 4 and right is 4 from innerSpacing. Both
        // fields start at 0 until set.
        int left = isEven ? outerSpacing / 2 : innerSpacing;
        outRect.set(left, outerSpacing, isEven ? innerSpacing : outerSpacing / 2, 0);
    }
}
