/*
 * Adds a 12dp left gap before every item of the holder's recommend row and a 12dp right gap after
 * the last one.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.spswitch.utils.UIUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final IndexShortVideoViewHolderV4Plus holder;

    ItemSpacingDecoration(IndexShortVideoViewHolderV4Plus holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // Only the final adapter position gets the right gap. With 5 items, position 4 gets it. A
        // view with no adapter position (-1) matches only when the adapter is empty.
        if (position == IndexShortVideoViewHolderV4Plus.getCommendAdapter(holder).getItemCount() - 1) {
            outRect.right = (int) UIUtils.dp2px(IndexShortVideoViewHolderV4Plus.getAppContext(holder), 12);
        }
        outRect.left = (int) UIUtils.dp2px(IndexShortVideoViewHolderV4Plus.getRootContext(holder), 12);
    }
}
