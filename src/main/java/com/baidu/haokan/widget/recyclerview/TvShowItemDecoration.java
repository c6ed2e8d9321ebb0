/*
 * Spaces a horizontal row by setting margins on each item view rather than through offsets. The
 * first and last items get a fixed 12dp outer margin, and every other side gets the inner spacing,
 * so neighbours sit two inner spacings apart. Vertical margins are reset to zero.
 */
package com.baidu.haokan.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.rm.utils.DisplayUtils;

public class TvShowItemDecoration extends RecyclerView.ItemDecoration {

    public int innerSpacing = 0;
    public int edgeSpacing = 0;

    public TvShowItemDecoration(Context context, int spacing) {

        // The spacing argument is in dp and is converted to pixels here.
        innerSpacing = DisplayUtils.dip2pix(context, spacing);
        edgeSpacing = DisplayUtils.dip2pix(context, 12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();

        int leftMargin = innerSpacing;
        if (position == 0) {
            leftMargin = edgeSpacing;
        }

        int rightMargin = innerSpacing;
        // With one item, position 0 is also the last, so both sides get the edge margin.
        if (position == itemCount - 1) {
            rightMargin = edgeSpacing;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(leftMargin, 0, rightMargin, 0);
        view.setLayoutParams(layoutParams);
        // The base implementation leaves outRect empty, so all spacing comes from the margins set
        // above.
        super.getItemOffsets(outRect, view, parent, state);

    }

}
