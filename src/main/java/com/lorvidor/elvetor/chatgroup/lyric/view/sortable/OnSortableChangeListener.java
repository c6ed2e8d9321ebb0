/*
 * Single-method callback that SortableDataObserver invokes after any adapter data change.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

public interface OnSortableChangeListener {
    void onChange();
}
