/*
 * Sets left and right gaps for the items of a horizontal LinearLayoutManager list; any other
 * layout manager or orientation gets no offsets. Every item gets half of itemSpacing on each side,
 * so two neighbours together show the full itemSpacing. The item at startOffset has its left gap
 * replaced by firstSpacing, and the item at itemCount - trailingCount has its right gap replaced
 * by lastSpacing.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v4.recommend;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecommendDecoration extends RecyclerView.ItemDecoration {
    public int firstSpacing;

    public int itemSpacing;

    public int lastSpacing;

    public int startOffset;

    public int trailingCount;

    public RecommendDecoration(int firstSpacing, int itemSpacing, int lastSpacing, int startOffset, int trailingCount) {
        this.firstSpacing = firstSpacing;
        this.itemSpacing = itemSpacing;
        this.lastSpacing = lastSpacing;
        this.startOffset = startOffset;
        this.trailingCount = trailingCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        // Assumes an adapter is set on the parent when offsets are asked for.
        final int itemCount = parent.getAdapter().getItemCount();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.bottom = 0;
            outRect.top = 0;
            // Integer division: with itemSpacing 10 each side gets 5, a gap of 10 between cards;
            // with 9 each side gets 4, a gap of 8.
            outRect.left = this.itemSpacing / 2;
            outRect.right = this.itemSpacing / 2;
            if (childAdapterPosition == startOffset) {
                outRect.left = this.firstSpacing;
            }
            // For example, itemCount 8 and trailingCount 1 give position 7, the last card, the
            // trailing edge gap.
            if (childAdapterPosition == itemCount - trailingCount) {
                outRect.right = this.lastSpacing;
            }
        }
    }
}
