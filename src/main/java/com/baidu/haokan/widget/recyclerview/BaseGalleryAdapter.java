/*
 * Feeds the selection adapter from a plain list, so callers need no bounds check.
 */
package com.baidu.haokan.widget.recyclerview;

import android.content.Context;

import java.util.List;

public abstract class BaseGalleryAdapter<D, VH extends BaseViewHolder> extends BaseRecyclerViewAdapter<List<D>, D, VH> {
    public BaseGalleryAdapter(Context context, List<D> list) {
        super(context, list);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public D getItem(int position) {
        // A null list counts as empty, and any position outside it yields null instead of
        // throwing.
        if (data != null && position >= 0 && position < data.size()) {
            return data.get(position);
        }
        return null;
    }
}
