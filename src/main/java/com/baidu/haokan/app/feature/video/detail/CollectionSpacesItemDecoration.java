/*
 * Adds spacing along the scroll axis between the rows of a RecyclerView whose layout manager is a
 * LinearLayoutManager. Each item gets half the spacing on both of its edges along that axis, so
 * two neighbours end up the full spacing apart. The item at startOffset gets firstSpacing on its
 * leading edge, and the item endCount places from the end gets lastOffset on its trailing edge.
 * Under any other layout manager the offsets are left as they are.
 */
package com.baidu.haokan.app.feature.video.detail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <pre>
 *     desc   :列表
 * </pre>
 */
public class CollectionSpacesItemDecoration extends RecyclerView.ItemDecoration {

    //首个item距离
    public int firstSpacing;
    //item之前的间距
    public int spacing;
    //最后一个item尾距
    public int lastOffset;
    //开头偏移位置
    public int startOffset;

    //尾部偏移
    public int endCount;



    public CollectionSpacesItemDecoration(int firstSpacing, int spacing, int lastOffset, int startOffset, int endCount) {
        this.firstSpacing = firstSpacing;
        this.spacing = spacing;
        this.lastOffset = lastOffset;
        this.startOffset = startOffset;
        this.endCount = endCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        // The count covers every adapter row: with 10 rows and endCount 1, position 9 gets
        // lastOffset, and with endCount 2 it is position 8.
        int itemCount = parent.getAdapter().getItemCount();
        if (layoutManager instanceof LinearLayoutManager) {
            if(((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
                outRect.left = 0;
                outRect.right = 0;
                // Integer halving drops a remainder: a spacing of 9 gives 4 on each side, so
                // neighbours end up 8 apart.
                outRect.top = spacing / 2;
                outRect.bottom = spacing / 2;

                // These checks come after the defaults so they replace the half spacing; a single
                // item matching both positions gets both edge values.
                if (position == startOffset) {
                    outRect.top = firstSpacing;
                }
                if (position == itemCount - endCount) {
                    outRect.bottom = lastOffset;
                }
            }else {
                // In a horizontal list, the same rules apply to the left edge for the first item
                // and the right edge for the last one.
                outRect.bottom = 0;
                outRect.top = 0;
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;

                if (position == startOffset) {
                    outRect.left = firstSpacing;
                }
                if (position == itemCount - endCount) {
                    outRect.right = lastOffset;
                }
            }
        }

    }
}
