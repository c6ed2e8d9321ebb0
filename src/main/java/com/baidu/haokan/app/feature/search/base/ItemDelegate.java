/*
 * Base class for handlers that each serve one or more view types of BaseRecyclerAdapter: they
 * declare their types, create holders and bind items. The adapter registers a handler under each
 * of its types and sets the adapter field before each create or bind call.
 */
package com.baidu.haokan.app.feature.search.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

import java.util.List;

/**
 * 支持多类型适配的Item代理类
 */
public abstract class ItemDelegate<T, V extends BaseViewHolder> {

    /**
     * Empty by default, so setAdapterCallback ignores a delegate built without types.
     */
    public int[] viewTypes = new int[0];
    public BaseRecyclerAdapter<T> adapter;

    public ItemDelegate() {

    }

    public ItemDelegate(int... viewTypes) {
        this.viewTypes = viewTypes;
    }


    public void setViewTypes(int... viewTypes) {
        this.viewTypes = viewTypes;
    }

    public final int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    public final BaseRecyclerAdapter<T> getAdapter() {
        return adapter;
    }

    public Context getContext() {
        // Returns null until the adapter has assigned itself to this delegate.
        return adapter == null ? null : adapter.mContext;
    }

    public abstract V createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void onBind(V holder, T item, int position);


    /**
     * By default a partial update with payloads changes nothing, unless a subclass overrides this.
     */
    public void onBindPayload(V holder, T item, int position, List<Object> payloads) {
    }

}
