/*
 * Pads items of a two-column staggered grid: a fixed 17 dp outer margin on each side, half the
 * divider on each inner edge and a full divider below.
 */
package com.baidu.haokan.newhaokan.view.index.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.baidu.rm.utils.DisplayUtils;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    public Context context;
    public int dividerWidth;

    public StaggeredDividerItemDecoration(Context context, int dividerWidth) {
        this.context = context;
        // Converted from dp to pixels once here; getItemOffsets uses the pixel value.
        this.dividerWidth = DisplayUtils.dip2pix(context, dividerWidth);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An even span index means the left column. With dividerWidth 10 px, each inner edge gets
        // 5 px, giving a 10 px gap between columns.
        if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
            outRect.left = DisplayUtils.dip2pix(context, 17);
            outRect.right = dividerWidth / 2;
        } else {
            outRect.left = dividerWidth / 2;
            outRect.right = DisplayUtils.dip2pix(context, 17);
        }
        outRect.bottom = dividerWidth;
    }
}
