/*
 * RecyclerView decoration that converts 28dp to pixels once per instance. For each item whose
 * layout params are RecyclerView.LayoutParams, it writes that value as the bottom offset, then
 * passes the rect to the base class.
 */
package com.lorvidor.elvetor.chatgroup;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.MainApplication;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Computed at construction from the application's display metrics; at density 3.0 this is 28 *
     * 3 = 84 px, and the int cast truncates any fraction.
     */
    int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
        MainApplication.getInstance().getResources().getDisplayMetrics());

    @Override
    public void getItemOffsets(Rect outRect, View view, @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (layoutParams instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams mlp = (RecyclerView.LayoutParams) layoutParams;

            int position = mlp.getViewLayoutPosition();
            RecyclerView.Adapter adapter = parent.getAdapter();
            int count = 0;
            if (adapter != null) {
                count = adapter.getItemCount();
            }

            outRect.set(0, 0, 0, bottom);
        }

        super.getItemOffsets(outRect, view, parent, state);
    }
}
