/*
 * Adds spacing between items laid out by a StaggeredGridLayoutManager. Every item gets a bottom
 * gap, and items in odd span indexes also get a left gap. The dp value is converted to pixels on
 * each offset query.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;//这里单位是dp
    private Context context;

    public StaggeredDividerItemDecoration(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        // Example: a spacing of 8 on a density-2 screen gives 16 pixels; the int cast drops any
        // fraction.
        int spacePix = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, context.getResources().getDisplayMetrics());
        // With two spans, only span 1 gets a left gap, so only the seam between the two columns is
        // padded.
        if (spanIndex % 2 == 0) {//偶数列
            outRect.left = 0;//让偶数列左侧没有空隙，奇数列左侧留出spacePix像素
        } else {
            outRect.left = spacePix;
        }

        //下方的分割线
        outRect.bottom = spacePix;
    }
}
