/*
 * Base for list adapters that inflate one layout per row and reuse it through a view holder stored
 * in the row view's tag. Subclasses supply the layout id, create the holder and bind each item in
 * convert. The adapter also tracks a selected position, which getPosition derives on first use
 * from CategoryData items marked as selected.
 */
package com.tormelix.yhtool.ugcsource.other.mainapp;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SimpleListAdapter<T, H> extends XListAdapter<T> {


    /**
     * A position of -1 means not yet known. In that case the method scans data for the first
     * CategoryData with isSelect set and caches its index, or caches 0 when none is set. For
     * example, items [a, b selected, c] give 1. Later calls return the cached value until
     * setPosition changes it.
     */
    public int getPosition() {
        if (position == -1) {
            for (int i=0;i<data.size();i++) {
                T t = data.get(i);
                if (t instanceof CategoryData) {
                    if (((CategoryData) t).isSelect()) {
                        position = i;
                        return position;
                    }
                }
            }
            position = 0;
        }
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int position = -1;
    LayoutInflater inflater;

    public SimpleListAdapter(Context ctx) {
        super(ctx);
        inflater = LayoutInflater.from(ctx);
    }

    public SimpleListAdapter(Context ctx, ListItemCallback<T> listener) {
        super(ctx, listener);
        inflater = LayoutInflater.from(ctx);
    }

    public SimpleListAdapter(Context ctx, List<T> data) {
        super(ctx, data);
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Inflates with a null parent, so the layout root's layout parameters are not applied. A
     * recycled view reuses the holder in its tag, which must be the H that newViewHolder returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every constructor sets inflater, so a null row from here means no inflater was set.
        if (inflater == null) {
            Log.e("tab","--------null");
            return null;
        }

        final T t = data.get(position);
        H viewHolder;

        if (convertView == null) {

            convertView = inflater.inflate(getLayoutId(), null);
            viewHolder = newViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (H) convertView.getTag();
        }

        convert(viewHolder, t, position);
        return convertView;
    }

    protected abstract void convert(H viewHolder, T t, int position);

    protected abstract int getLayoutId();

    protected abstract H newViewHolder(View t);
}
