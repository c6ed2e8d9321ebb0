/*
 * Spaces items in a single horizontal row. Each item gets the fixed top and bottom insets. The
 * first item gets the left edge inset l and the last gets the right edge inset r. Every later item
 * gets spacing on its left, so gaps appear only between neighbours.
 */
package com.baidu.haokan.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//实现RecyclerView spacing
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    
    public int l;
    public int t;
    public int r;
    public int b;
    public int spacing;

    public SpacesItemDecoration(int spacing) {
        this(0, 0, 0, 0, spacing);
    }

    public SpacesItemDecoration(int l, int t, int r, int b, int spacing) {
        this.l = l;
        this.t = t;
        this.r = r;
        this.b = b;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {



        outRect.bottom = b;
        outRect.top = t;


        int position = parent.getChildPosition(view);
        int lastPosition = state.getItemCount() - 1 ;
        // With three items, positions 0, 1 and 2 get left/right insets of (l, 0), (spacing, 0) and
        // (spacing, r).
        if(position == 0) {//第一个
            outRect.left = l;
            // A single item is both first and last, so it takes both edge insets.
            if(lastPosition == 0) {//只有一个就加上右边
                outRect.right = r;
            } else
                outRect.right = 0;
        } else if (position == lastPosition) {//最后一个
            outRect.left = spacing;
            outRect.right = r;

        }
        else {
            outRect.left = spacing;
            outRect.right = 0;
        }
    }
}
