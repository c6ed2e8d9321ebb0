package com.baidu.message.im.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space around each row of a message list, in pixels. orientation is RecyclerView's
 * (1 vertical): a vertical list puts the top space above each row but the first, a horizontal
 * one the left space before each item but the first.
 */
public class MessageCenterItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private final int orientation;

    public MessageCenterItemDecoration(int left, int top, int right, int bottom, int orientation) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(left, first ? 0 : top, right, bottom);
        } else {
            outRect.set(first ? 0 : left, top, right, bottom);
        }
    }
}
