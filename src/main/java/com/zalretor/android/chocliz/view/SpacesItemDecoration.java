package com.zalretor.android.chocliz.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Gaps around list items, in pixels: left, right and bottom for every item, top for the first only. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int left, right, top, bottom;

    public SpacesItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
        // The top offset goes only to the item at adapter position 0. The other sides apply to
        // every item.
        if (parent.getChildPosition(view) == 0) {
            outRect.top = top;
        }
    }
}
