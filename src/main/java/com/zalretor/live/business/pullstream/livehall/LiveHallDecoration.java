/*
 * Item decoration that leaves a fixed 10dp gap under every item of the list. The gap is converted
 * to pixels once, in the constructor.
 */
package com.zalretor.live.business.pullstream.livehall;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.DensityUtils;

public class LiveHallDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public LiveHallDecoration(Context context) {
        spacing = DensityUtils.dp2px(context, 10f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is set after super has zeroed the rect. At 3x density, each item gets
        // 30px below it and nothing above or beside.
        outRect.bottom = spacing;
    }
}
