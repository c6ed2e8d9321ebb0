/*
 * Adds gaps around each item of a RecyclerView laid out by a LinearLayoutManager. Each item gets
 * half the spacing on both sides along the scroll axis and none across it. firstOffset replaces
 * the leading side at adapter position startOffset, and lastOffset replaces the trailing side at
 * position count minus endOffset. Other layout managers get no offsets.
 */
package com.baidu.haokan.app.feature.vlog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class VlogSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int firstOffset;
    public int spacing;
    public int lastOffset;
    public int startOffset;
    public int endOffset;

    public VlogSpacesItemDecoration(int firstOffset, int spacing, int lastOffset, int startOffset, int endOffset) {
        this.firstOffset = firstOffset;
        this.spacing = spacing;
        this.lastOffset = lastOffset;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int pos = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();

        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        if (((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.left = 0;
            outRect.right = 0;
            // Half on each neighbour makes a full gap between two items: spacing 20 puts 10 below
            // one item and 10 above the next.
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
            if (pos == startOffset) {
                outRect.top = firstOffset;
            }
            // endOffset counts back from the count: with 10 items and endOffset 1, position 9 gets
            // lastOffset.
            if (pos == count - endOffset) {
                outRect.bottom = lastOffset;
            }
        } else {

            outRect.bottom = 0;
            outRect.top = 0;
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            if (pos == startOffset) {
                outRect.left = firstOffset;
            }
            if (pos == count - endOffset) {
                outRect.right = lastOffset;
            }
        }
    }


}
