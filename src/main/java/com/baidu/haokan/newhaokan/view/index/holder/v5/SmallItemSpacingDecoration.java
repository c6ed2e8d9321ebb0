/*
 * Adds a 2dp left gap before every item of the large recommend row and a 2dp right gap after its
 * last item.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.spswitch.utils.UIUtils;

public class SmallItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final IndexShortVideoViewHolderV4Plus holder;

    SmallItemSpacingDecoration(IndexShortVideoViewHolderV4Plus holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The right gap goes only to the final position. With 3 items, position 2 gets it, while
        // every position gets the left gap.
        if (position == IndexShortVideoViewHolderV4Plus.getRecommendAdapterBig(holder).getItemCount() - 1) {
            outRect.right = (int) UIUtils.dp2px(IndexShortVideoViewHolderV4Plus.getBigContext(holder), 2.0F);
        }
        outRect.left = (int) UIUtils.dp2px(IndexShortVideoViewHolderV4Plus.getSmallContext(holder), 2.0F);
    }
}
