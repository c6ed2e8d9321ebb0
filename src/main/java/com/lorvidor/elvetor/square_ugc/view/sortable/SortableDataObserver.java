/*
 * Adapter observer that folds every kind of data change, full or ranged, into one onChange call on
 * the listener given at construction, dropping positions and counts. The superclass method runs
 * first in each override. A null listener turns every notification into a no-op.
 */
package com.lorvidor.elvetor.square_ugc.view.sortable;

import androidx.recyclerview.widget.RecyclerView;

public class SortableDataObserver extends RecyclerView.AdapterDataObserver {

    private ChangeListener listener;
    public SortableDataObserver(ChangeListener listener){
        this.listener = listener;
    }

    /**
     * This fires for notifyDataSetChanged. Removals, inserts and moves from the adapter reach the
     * listener through the ranged overrides below.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        if(listener!= null) {
            listener.onChange();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        if(listener!= null) {
            listener.onChange();
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        if(listener!= null) {
            listener.onChange();
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        if(listener!= null) {
            listener.onChange();
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        if(listener!= null) {
            listener.onChange();
        }
    }
}
