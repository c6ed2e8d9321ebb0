/*
 * Supplies a BaseAdapter's count, items and ids from a list and leaves getView to subclasses. The
 * list is never null: the constructors use a new ArrayList when none or null is given.
 * getDataSource() returns the live list, so changes made through it show after
 * notifyDataSetChanged().
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of items (SimpleListAdapter's base): subclasses make the rows.
 */
public abstract class XListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    protected ListItemCallback<T> listener;

    public XListAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public XListAdapter(Context context, ListItemCallback<T> listener) {
        this(context);
        this.listener = listener;
    }

    public XListAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public List<T> getDataSource() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id changes when it moves.
        return position;
    }
}
