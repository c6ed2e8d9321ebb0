/*
 * Spaces the cells of a grid with mSpanCount columns. The horizontal gaps are split between
 * neighboring cells, every cell gets top spacing, and only cells in the last row get bottom
 * spacing. Which row is last depends on itemCount, which starts at 0 and is set only through
 * setItemCount, so it has to be kept equal to the adapter's count.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TvSeriesGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int itemCount;
    public int spacing;
    public int mSpanCount;

    public TvSeriesGridSpacingItemDecoration(int spacing, int mSpanCount) {
        this.spacing = spacing;
        this.mSpanCount = mSpanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, with 6 columns and spacing 10, each cell's share is 50 / 6 = 8. Column 0
        // gets left 0 and right 8, column 2 gets left 20 / 6 = 3 and right 5, and column 5 gets
        // left 8 and right 0.
        int pos = parent.getChildAdapterPosition(view);
        //推算每个itemview的列号
        int column = pos % mSpanCount;
        //计算左右总margin
        int totalItemSpace = (mSpanCount - 1) * this.spacing;
        //均分到每个item
        int prePosSpace = totalItemSpace / mSpanCount;
        //推算每个item左右两边间距
        int left = column * this.spacing / mSpanCount;
        int right = prePosSpace - left;
        //设置itemview左右和顶部间距，最后一行再加底部间距
        outRect.set(left, this.spacing, right, isLastRowItem(pos, itemCount, mSpanCount) ? this.spacing : 0);
    }

    /**
     * The condition reduces to lastRowStart <= itemPosition <= itemCount - 1. With 14 items in 6
     * columns, 14 % 6 = 2, so lastRowStart is 12. With 12 items it is 6. When everything fits in
     * one row, this returns false, so that row gets no bottom spacing.
     */
    private boolean isLastRowItem(int itemPosition, int itemCount, int spanCount) {
        if (itemCount > spanCount) {
            int lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);

            if (itemPosition == lastRowStart || itemPosition == itemCount - 1
                    || (itemPosition > lastRowStart && itemPosition < itemCount - 1))
                return true;
            else
                return false;
        } else {
            return false;
        }

    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
