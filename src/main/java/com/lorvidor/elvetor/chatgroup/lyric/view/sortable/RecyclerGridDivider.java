/*
 * Item decoration that pads every side of each grid cell by one fixed pixel amount, so two
 * neighbouring cells end up twice that amount apart. The factories take the space either in dp,
 * converted through DensityUtils, or in raw pixels.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class RecyclerGridDivider extends RecyclerView.ItemDecoration {
    private int mSpace = 0;

    private RecyclerGridDivider(int space) {
        this.mSpace = space;
    }

    public static RecyclerGridDivider newInstanceWithSpaceDp(Context context, int space) {
        return new RecyclerGridDivider(DensityUtils.dp2px(context, space));
    }

    public static RecyclerGridDivider newInstanceWithSpacePx(int space) {
        return new RecyclerGridDivider(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.top = mSpace;
        outRect.bottom = mSpace;
    }
}
