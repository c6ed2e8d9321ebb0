/*
 * Confirm handler for the unfollow popup. It keeps the row's item and position captured when the
 * popup opened. On click it asks the activity to cancel the follow with needRemove true, so a
 * successful cancel removes the row instead of redrawing it.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.widget.GuidePopupHelper;

public class SubscribeMyListActivity$3$1 implements GuidePopupHelper.ClickCallback {
    public final SubscribeMyListActivity$3 outer;
    public final SubscribeEntity.Item item;
    public final int position;

    public SubscribeMyListActivity$3$1(SubscribeMyListActivity$3 outer, SubscribeEntity.Item item, int position) {
        this.outer = outer;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.outer.activity.addOrCancelSubscribe(this.item, this.position, SubscribeModel.SubscribeOperateModel.EntrySource.ALL_AUTHOR, true);
    }
}
