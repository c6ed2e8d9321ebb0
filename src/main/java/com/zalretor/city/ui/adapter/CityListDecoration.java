/*
 * Adds 4dp gaps between cells of a two-column grid, chosen only from each item's layout position:
 * a top gap for every item after the first two and a left gap for odd positions.
 */
package com.zalretor.city.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class CityListDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public  CityListDecoration(Context context) {
        spacing = DensityUtils.dp2px(context, 4f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Positions 0 and 1 form the first row and get no top gap.
        if (parent.getChildLayoutPosition(view) > 1) {
            outRect.top = spacing;
        }
        // Masking with 1 gives parity: position 5 yields 1 and gets a left gap, position 4 yields
        // 0 and does not.
        int mod = parent.getChildLayoutPosition(view) & 0x01;
        if (mod != 0) {
            outRect.left = spacing;
        }
    }
}
