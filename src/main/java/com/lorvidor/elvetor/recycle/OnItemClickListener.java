package com.lorvidor.elvetor.recycle;

import androidx.recyclerview.widget.RecyclerView;

/** Told of a tap, and of a long press, on a list row. */
public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder holder);

    default void onItemLongClick(RecyclerView.ViewHolder holder) {
    }
}
