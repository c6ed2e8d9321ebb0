/*
 * Sets the horizontal gaps between items of a RecyclerView: the first item gets a 10 dp left
 * inset, the last item gets 10 dp on both left and right, and every other item gets 15 dp on the
 * left.
 */
package com.zalretor.live.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class DefaultCommentDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        // Position 0 is tested first, so a list with a single item takes the first-item branch and
        // gets no right inset.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.set(DensityUtils.dp2px(view.getContext(), 10), 0, 0, 0);
        } else if (parent.getChildLayoutPosition(view) == itemCount - 1) {
            outRect.set(DensityUtils.dp2px(view.getContext(), 10), 0,
                    DensityUtils.dp2px(view.getContext(), 10), 0);
        } else {
            outRect.set(DensityUtils.dp2px(view.getContext(), 15), 0, 0, 0);
        }

    }
}
