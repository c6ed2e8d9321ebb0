/*
 * Callback that binds one item of type T, at position i, into a holder.
 */
package com.baidu.haokan.newhaokan.view.listener;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

public interface ItemBinder<T> {
    void onBind(BaseViewHolder baseViewHolder, T t, int i);
}
