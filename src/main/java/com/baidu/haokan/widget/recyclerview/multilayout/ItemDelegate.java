/*
 * Base for one item kind in a multi-layout RecyclerView adapter: it lists the view types it
 * serves, creates its holder type V and binds data T at a position.
 */
package com.baidu.haokan.widget.recyclerview.multilayout;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemDelegate<T, V extends RecyclerView.ViewHolder> {

    /**
     * Empty by default, so a delegate built with no arguments claims no view type until
     * setViewTypes runs. Varargs arrays are stored by reference.
     */
    public int[] viewTypes = new int[0];

    public ItemDelegate() {

    }

    public ItemDelegate(int... viewTypes) {
        this.viewTypes = viewTypes;
    }

    public void setViewTypes(int... types) {
        viewTypes = types;
    }


    public abstract V createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(V holder, T data, int position);

    /**
     * Does nothing unless overridden, so partial payload updates are ignored by default.
     */
    public void bindViewHolderWithPayloads(V holder, T data, int position, List<Object> payloads) {

    }


    /**
     * getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder has no current
     * adapter position.
     */
    public final int getHolderPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }
}
