package com.lorvidor.elvetor.recycle;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a list row is pressed and released. */
public interface ItemTouchCallback {
    default void onTouchUp(RecyclerView.ViewHolder holder) {
    }

    default void onTouchDown(RecyclerView.ViewHolder holder) {
    }
}
