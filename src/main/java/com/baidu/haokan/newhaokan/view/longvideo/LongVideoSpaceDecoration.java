/*
 * Offsets grid items so each gap between columns sums to horizontalSpacing and each gap between
 * rows sums to verticalSpacing, with no space above the first row or below the last. All four
 * fields must be set before layout, with mSpanCount above zero and itemCount equal to the
 * adapter's count.
 */
package com.baidu.haokan.newhaokan.view.longvideo;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列间距均分到每个 item 两侧，行间距上下各取一半，首行顶部与末行底部不留间距。
 */
public class LongVideoSpaceDecoration extends RecyclerView.ItemDecoration {

    public int mSpanCount;

    public int itemCount;

    public int verticalSpacing;
    public int horizontalSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount; // item column

        // Holds the zero-based index of the last row, not a row count: 7 items in 3 columns give
        // 2, and 6 items give 1.
        int totalRow ;
        if (itemCount % mSpanCount == 0) {
            totalRow = itemCount / mSpanCount - 1;
        } else {
            totalRow = (itemCount / mSpanCount);
        }

        /**
         * spacingtWidth ：每个Item间隔总数值
         * outRect.left ：column 左侧返回 的item 值
         * outRect.right : column 右侧返回 的item 值
         */
        int spacingWidth = horizontalSpacing * (mSpanCount - 1) / mSpanCount;

        // With 3 columns and spacing 30, spacingWidth is 20, and columns 0, 1 and 2 get left/right
        // of 0/20, 10/10 and 20/0, so each gap between columns is 30.
        outRect.left = column * horizontalSpacing / mSpanCount;
        outRect.right = spacingWidth - outRect.left;
        if (position < mSpanCount) { // top edge
            outRect.top = 0;
            if (totalRow > 0) {
                outRect.bottom = verticalSpacing / 2;
            } else {
                outRect.bottom = 0;
            }
        } else if(position < mSpanCount * totalRow){
            outRect.top = verticalSpacing / 2;
            outRect.bottom = verticalSpacing / 2;
        }else{
            outRect.top = verticalSpacing / 2;
            outRect.bottom = 0;
        }
    }
}
