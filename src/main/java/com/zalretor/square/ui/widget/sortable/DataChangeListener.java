package com.zalretor.square.ui.widget.sortable;

/**
 * Told whenever the sortable grid's items change.
 */
public interface DataChangeListener {
    void onDataChanged();
}
