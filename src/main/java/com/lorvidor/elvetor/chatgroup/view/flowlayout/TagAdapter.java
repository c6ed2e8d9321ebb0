package com.lorvidor.elvetor.chatgroup.view.flowlayout;

import android.view.View;

import com.lorvidor.elvetor.chatgroup.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the views of a TagFlowLayout's tags, one per item.
 */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
