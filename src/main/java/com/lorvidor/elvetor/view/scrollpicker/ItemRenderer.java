package com.lorvidor.elvetor.view.scrollpicker;

import android.view.View;

/**
 * Draws the items of a scroll picker: the layout of one item, how an item's data is bound into it,
 * and how it looks when selected or not.
 */
public interface ItemRenderer<T> {
    int getLayoutRes();

    void bindView(View itemView, T item, int position);

    void updateItem(T item, View itemView, boolean selected);
}
