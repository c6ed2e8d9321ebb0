/*
 * Turns each kind of RecyclerView adapter change (full change, range change, insert, remove, move)
 * into one call to DataChangeListener.onDataChanged. Positions and counts are dropped, so the
 * listener only learns that something changed. A null listener is allowed, and every callback then
 * does nothing beyond the base implementation.
 */
package com.zalretor.square.ui.widget.sortable;

import androidx.recyclerview.widget.RecyclerView;

public class SortableDataObserver extends RecyclerView.AdapterDataObserver {

    // 数据改变
    private DataChangeListener listener;

    public SortableDataObserver(DataChangeListener listener) {
        this.listener = listener;
    }


    @Override public void onChanged() {
        super.onChanged();

        // The listener is checked on every callback, so constructing with null is allowed and
        // simply silences notifications.
        if (listener != null) {
            listener.onDataChanged();
        }
    }


    @Override public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);

        if (listener != null) {
            listener.onDataChanged();
        }
    }


    @Override public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);

        if (listener != null) {
            listener.onDataChanged();
        }
    }


    @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);

        if (listener != null) {
            listener.onDataChanged();
        }
    }


    @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);

        if (listener != null) {
            listener.onDataChanged();
        }
    }
}
