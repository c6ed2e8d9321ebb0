/*
 * Spaces out grid RecyclerView items. The first adapter item gets a top offset of 0 and nothing
 * else. Every other item gets a bottom gap of `spacing` dp. FrameLayout items also get half that
 * gap on the left or right side, depending on the parity of their span index.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.DensityUtils;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {


    private int spacing;

    private Context context;

    /** spacing is in dp. */
    public GridDividerItemDecoration(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }


    // 每个position位置到右下的距离
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Position 0 receives no side or bottom offset, only a zero top.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = DensityUtils.dip2px(MainApplication.getInstance(), 0.0F);
        } else {
            // The cast assumes the RecyclerView uses a GridLayoutManager.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Converts dp to pixels; for example, 10 dp at density 3.0 gives 30 px.
            int itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());

            if (view instanceof FrameLayout) {
                // Even spans get space on the right and odd spans on the left, so in two columns
                // the halves meet: 15 + 15 = 30 px between items.
                if (params.getSpanIndex() % 2 == 0) {
                    outRect.right = itemSpacing / 2;
                } else {
                    outRect.left = itemSpacing / 2;
                }
            }

            outRect.bottom = itemSpacing;
        }

    }

}
