/*
 * Keeps the row list for RecyclerView adapters. replaceAll swaps the whole list and refreshes
 * every row, while appendItems adds to the end and notifies just the new range. getItems, getData
 * and getDataList all return this same list.
 */
package com.lorvidor.elvetor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    List<T> items = new ArrayList<>();

    public void replaceAll(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List items) {
        if (items != null && !items.isEmpty()) {
            // The range starts at the old size: 10 rows plus 5 new notifies (10, 5). Null or empty
            // input changes nothing.
            int start = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
