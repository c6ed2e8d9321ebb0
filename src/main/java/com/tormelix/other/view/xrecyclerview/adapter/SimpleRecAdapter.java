/*
 * Base list adapter: subclasses supply a layout id and a holder factory, and this class inflates
 * rows and keeps the backing list. setData replaces the list with a private copy, addData appends
 * to it, and both refresh the whole list. The click handler is only stored here; subclasses fetch
 * it with getRecItemClick when binding.
 */
package com.tormelix.other.view.xrecyclerview.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over `data`: each row inflates getLayoutId() and is held by newViewHolder(view);
 * a row's clicks go to getRecItemClick().
 */
public abstract class SimpleRecAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> data = new ArrayList<>();
    private RecItemClick<T, VH> recItemClick;

    /** A row's click: tag tells which part of the row. */
    public static abstract class RecItemClick<T, VH> {
        public void onItemClick(int position, T model, int tag, VH holder) {
        }
    }

    public SimpleRecAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract VH newViewHolder(View itemView);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null context from the constructor is filled in from the first parent, so getColor and
        // getDrawable work once rows exist.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return newViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<T> list) {
        // Copies the caller's list, so later changes to it do not reach the adapter. Passing back
        // the adapter's own list from getDataSource skips the copy and only refreshes. Passing
        // null clears the data.
        if (list != data) {
            data = new ArrayList<>();
            if (list != null) {
                data.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        // A null list is ignored and no refresh happens.
        if (list != null) {
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getDataSource() {
        return data;
    }

    public void setRecItemClick(RecItemClick<T, VH> click) {
        this.recItemClick = click;
    }

    public RecItemClick<T, VH> getRecItemClick() {
        return recItemClick;
    }

    public int getColor(int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }
}
