/*
 * Adds a gap below each item of a RecyclerView.
 */
package com.zalretor.comment.util;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.lorvidor.elvetor.commonlib.DensityUtil;

public class AudioItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Only the bottom inset is set: 4dp, converted to pixels for the view's screen density.
        outRect.set(0, 0, 0, DensityUtil.dp2px(view.getContext(), 4.0F));
    }
}
