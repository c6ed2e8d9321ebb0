/*
 * Adds horizontal spacing around items in the owner's related-video list: a 12dp gap on every
 * item's left, plus 12dp on the right of the last item.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.spswitch.utils.UIUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final VideoDetailShortVideoViewHolderV4Plus owner;

    public ItemSpacingDecoration(VideoDetailShortVideoViewHolderV4Plus owner) {
        this.owner = owner;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The super call leaves the rect empty, so every offset comes from the assignments below.
        super.getItemOffsets(outRect, view, parent, state);

        // the last item also gets spacing on its right side
        if (parent.getChildAdapterPosition(view) == VideoDetailShortVideoViewHolderV4Plus.getRelateAdapter(owner).getItemCount() - 1) {
            outRect.right = (int) UIUtils.dp2px(VideoDetailShortVideoViewHolderV4Plus.getItemContext(owner), 12);
        }

        // Applied to every item, the first one included, so the list starts with a 12dp inset.
        outRect.left = (int) UIUtils.dp2px(VideoDetailShortVideoViewHolderV4Plus.getHolderContext(owner), 12);
    }
}
