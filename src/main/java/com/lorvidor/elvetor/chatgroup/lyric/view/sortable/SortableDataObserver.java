/*
 * Adapter observer that turns every kind of RecyclerView data notification (full change, range
 * change, insert, remove, move) into one argument-less onChange call. The listener learns that the
 * list changed, but not where or how.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

import androidx.recyclerview.widget.RecyclerView;

public class SortableDataObserver extends RecyclerView.AdapterDataObserver {

    private OnSortableChangeListener listener;

    public SortableDataObserver(OnSortableChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        // A null listener is allowed; the notification is then just dropped.
        if (listener != null) listener.onChange();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        if (listener != null) listener.onChange();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        if (listener != null) listener.onChange();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        if (listener != null) listener.onChange();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        if (listener != null) listener.onChange();
    }
}
