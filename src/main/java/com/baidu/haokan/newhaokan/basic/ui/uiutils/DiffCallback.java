/*
 * DiffUtil callback over two public lists that the caller sets before running the diff; a null
 * list counts as empty.
 */
package com.baidu.haokan.newhaokan.basic.ui.uiutils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DiffCallback<T> extends DiffUtil.Callback {

    public List<T> oldList;
    public List<T> newList;

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Every old/new pair counts as the same item with the same content, so the diff reports
        // only inserts or removals arising from the size difference.
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return null;
    }
}
