/*
 * Pads each item of a vertical linear list with half of spacing above and half below, so
 * neighbouring items are separated by the full amount. Other layout managers and horizontal lists
 * leave the rect untouched.
 */
package com.baidu.haokan.newhaokan.view.subscribe.uiutils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SubscribeAddressBookItemDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) lm).getOrientation() != OrientationHelper.VERTICAL) {
                return;
            }
            outRect.left = 0;
            outRect.right = 0;
            // Integer division: with spacing 9, each side gets 4, so gaps between items are 8.
            outRect.top = this.spacing / 2;
            outRect.bottom = this.spacing / 2;
        }
    }
}
