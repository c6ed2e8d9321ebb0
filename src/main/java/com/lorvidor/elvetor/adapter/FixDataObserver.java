/*
 * Scrolls a RecyclerView back to the top after an insert. This happens only when its adapter is a
 * RecyclerArrayAdapter with a footer and the inserted count equals its getCount(), for example 20
 * rows inserted into an empty list.
 */
package com.lorvidor.elvetor.adapter;

import androidx.recyclerview.widget.RecyclerView;

public class FixDataObserver extends RecyclerView.AdapterDataObserver {
    private RecyclerView recyclerView;

    public FixDataObserver(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if(recyclerView.getAdapter() instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) recyclerView.getAdapter();
            if (adapter.getFooterCount() > 0 && adapter.getCount() == itemCount) {
                recyclerView.scrollToPosition(0);
            }
        }
    }
}
