/*
 * Click callback receiving the adapter, the clicked view and an int position.
 */
package com.baidu.haokan.newhaokan.view.listener;

import android.view.View;

import com.baidu.haokan.newhaokan.view.base.BaseAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseAdapter baseAdapter, View view, int i);
}
