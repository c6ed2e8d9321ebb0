/*
 * Item decoration that pads every side of every grid item by one fixed spacing, so neighbouring
 * items end up twice that value apart and outer items keep a single spacing to the edge.
 */
package com.lorvidor.elvetor.square_ugc.view.sortable;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class RecyclerGridDivider extends RecyclerView.ItemDecoration {

    private int spacing;

    private RecyclerGridDivider(int spacing){
        this.spacing = spacing;
    }

    public static RecyclerGridDivider of(int spacing){
        return new RecyclerGridDivider(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.top = spacing;
        outRect.bottom = spacing;
    }

}
