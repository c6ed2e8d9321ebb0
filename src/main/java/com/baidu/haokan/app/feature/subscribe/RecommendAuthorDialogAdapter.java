/*
 * Adapter with a single view type, 0, that inflates the recommended-author item layout and hands
 * each item to a RecommendAuthorDialogHolder to bind.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.lorvidor.elvetor.R;

public class RecommendAuthorDialogAdapter<T> extends BaseAdapter<T, BaseViewHolder> {
    public RecommendAuthorDialogAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder createHolder(Context context, int layout, ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(layout, parent, false);
            return new RecommendAuthorDialogHolder(context, view);
        }
        // Any other view type gets no holder.
        return null;
    }
    @Override
    public void bindHolder(BaseViewHolder holder, T t, int position, int type) {
        // Skips the null holder that createHolder returns for unknown view types.
        if (holder == null) {
            return;
        }
        holder.onBind(t, position);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        return R.layout.subscribe_recommend_author_item;
    }
    @Override
    public int getItemViewTypeFor(int position, T t) {
        return 0;
    }
}
