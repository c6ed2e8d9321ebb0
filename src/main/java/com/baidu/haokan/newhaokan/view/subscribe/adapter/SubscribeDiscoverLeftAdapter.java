/*
 * Adapts a list of items of any type to a single row kind. Every item reports type 0 and uses
 * discover_left_item, and a SubscribeDiscoverLeftHolder receives the raw item on bind.
 */
package com.baidu.haokan.newhaokan.view.subscribe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.subscribe.holder.SubscribeDiscoverLeftHolder;
import com.lorvidor.elvetor.R;

public class SubscribeDiscoverLeftAdapter<T> extends BaseAdapter<T, BaseViewHolder> {

    public SubscribeDiscoverLeftAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder createHolder(Context context, int layoutRes, ViewGroup viewGroup, int viewType) {

        // Only type 0 gets a holder. Any other type returns null, which bindHolder tolerates by
        // skipping the bind.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
            return new SubscribeDiscoverLeftHolder(context, view);
        }
        return null;

    }

    @Override
    public void bindHolder(BaseViewHolder holder, Object object, int position, int type) {

        if (holder == null) {
            return;
        }
        holder.onBind(object, position);
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        return R.layout.discover_left_item;

    }


    @Override
    public int getItemViewTypeFor(int position, Object object) {
        return 0;
    }
}
