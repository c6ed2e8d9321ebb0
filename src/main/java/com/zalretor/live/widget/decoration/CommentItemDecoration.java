/*
 * Adds five dp of space below every item of the RecyclerView it decorates, with no offset on the
 * other three sides, converting dp to pixels through each item view's context.
 */
package com.zalretor.live.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class CommentItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.set(0, 0, 0, DensityUtils.dp2px(view.getContext(), 5));
    }
}
