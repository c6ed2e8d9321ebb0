package com.baidu.haokan.framework.data.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * A list/grid adapter whose rows are built by createItemView, told whether the parent is a grid.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract View createItemView(int position, View convertView, ViewGroup parent, boolean isGridView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent, parent instanceof GridView);
    }
}
