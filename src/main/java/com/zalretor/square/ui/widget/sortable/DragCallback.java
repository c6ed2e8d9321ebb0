package com.zalretor.square.ui.widget.sortable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What the sortable grid's drag helper asks of its host: whether dragging is on, whether a
 * position is the "add" cell (which never moves), moving an item, and a cell picked up or put
 * down.
 */
public interface DragCallback {

    boolean isDragEnabled();

    boolean isPlus(int position);

    void move(int from, int to);

    void onItemStateChanged(RecyclerView.ViewHolder viewHolder, boolean selected);
}
