package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder of a RecyclerArrayAdapter item. Subclasses inflate their layout through
 * {@link #BaseViewHolder(ViewGroup, int)}, find their views with {@link #$(int)} or
 * {@link #findView(int)} and show an item in {@link #setData(Object)}.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    /** An adapter that puts header views before its items (RecyclerArrayAdapter). */
    public interface HeaderAware {
        int getHeaderCount();
    }

    private RecyclerView.Adapter<?> ownerAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** Shows {@code data}; does nothing by default. */
    public void setData(M data) {
    }

    /** The view with {@code id} in this item, typed as the caller needs it. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V $(@IdRes int id) {
        return (V) itemView.findViewById(id);
    }

    public View findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    /** The position among the adapter's items, without its headers. */
    public int getDataPosition() {
        int position = getAdapterPosition();
        if (ownerAdapter instanceof HeaderAware && position != RecyclerView.NO_POSITION) {
            return position - ((HeaderAware) ownerAdapter).getHeaderCount();
        }
        return position;
    }

    /** The adapter that created this holder. */
    public RecyclerView.Adapter<?> getOwnerAdapter() {
        return ownerAdapter;
    }

    void setOwnerAdapter(RecyclerView.Adapter<?> ownerAdapter) {
        this.ownerAdapter = ownerAdapter;
    }
}
