/*
 * Hooks the drag callback uses to ask the host whether dragging is on and which cells stay fixed,
 * and to apply moves.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

import androidx.recyclerview.widget.RecyclerView;

public interface SortableDelegate {

    boolean isLongPressDragEnabled();

    boolean isFrozen(int adapterPosition);

    void moveItem(int fromPosition, int toPosition);

    void onDragged(RecyclerView.ViewHolder holder, boolean isDragged);
}
