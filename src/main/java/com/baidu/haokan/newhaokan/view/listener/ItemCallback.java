/*
 * Callback receiving a holder, its item of type T and an int index.
 */
package com.baidu.haokan.newhaokan.view.listener;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

public interface ItemCallback<T> {
    void onCallback(BaseViewHolder baseViewHolder, T t, int i);
}
