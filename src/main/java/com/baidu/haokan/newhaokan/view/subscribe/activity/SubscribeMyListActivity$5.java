/*
 * Handles clicks on child views inside a row and is installed as the adapter callback.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.newhaokan.view.base.BaseAdapter;
import com.baidu.haokan.newhaokan.view.listener.OnItemClickListener;

public class SubscribeMyListActivity$5 implements OnItemClickListener {
    public final SubscribeMyListActivity activity;

    public SubscribeMyListActivity$5(SubscribeMyListActivity local) {
        this.activity = local;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position) {
        SubscribeEntity.Item item;
        // The click is dropped if no adapter exists yet or the position maps to no item. Otherwise
        // dealOnItemChildClick picks the action from the clicked view's id.
        if (this.activity.mAdapter == null) {
            return;
        }
        item = this.activity.mAdapter.getItem(position);
        if (item == null) {
            return;
        }
        this.activity.dealOnItemChildClick(view, item, position);
    }
}
