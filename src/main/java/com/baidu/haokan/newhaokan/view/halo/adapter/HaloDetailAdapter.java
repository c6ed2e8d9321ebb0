/*
 * An adapter on BaseAdapter, built with null passed to the superclass; every override answers a
 * fixed value: no holder is created, binding does nothing, and both the layout id and the view
 * type are always 0.
 */
package com.baidu.haokan.newhaokan.view.halo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

public class HaloDetailAdapter extends BaseAdapter {

    protected HaloDetailAdapter() {
        super(null);
    }

    @Override
    public BaseViewHolder createHolder(Context context, final int holderType,
                                       ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object data, int position, int viewType) {

    }

    @Override
    public int getLayoutIdForType(int viewType) {
        return 0;
    }

    @Override
    public int getItemViewTypeFor(int position, Object data) {
        return 0;
    }
}
