/*
 * Gives every item of a RecyclerView, the last one included, a right offset of space pixels, and
 * sets no other edge.
 */
package com.zalretor.live.widget.pk;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves space pixels after each item of a horizontal list. */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ItemSpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {
        outRect.right = space;
    }
}
