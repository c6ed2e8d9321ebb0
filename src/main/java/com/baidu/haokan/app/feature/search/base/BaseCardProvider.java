package com.baidu.haokan.app.feature.search.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

/**
 * An item delegate for a result card: the subclass inflates the card's holder and binds the card
 * with its adapter position.
 */
public abstract class BaseCardProvider<T, V extends BaseViewHolder> extends ItemDelegate<T, V> {

    public abstract V inflateHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindCard(V holder, T entity, int position);

    @Override
    public V createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @Override
    public void onBind(V holder, T item, int position) {
        bindCard(holder, item, position);
    }
}
