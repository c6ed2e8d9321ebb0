/*
 * Row click binder for the list. A click on a row holding a SubscribeEntity.Item opens that
 * author's page with the item's appid and the activity's page tab.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;

public class SubscribeMyListActivity$2 implements ItemBinder {
    public final SubscribeMyListActivity activity;

    public SubscribeMyListActivity$2(SubscribeMyListActivity local) {
        this.activity = local;
    }

    @Override
    public void onBind(BaseViewHolder vh, Object data, int position) {
        // Any other row data is ignored; the instanceof test also rejects null by itself.
        if (data != null && data instanceof SubscribeEntity.Item) {
            SubscribeEntity.Item item = (SubscribeEntity.Item) data;
            UgcActivity.startUgcActivity(this.activity.mContext, item.appid, this.activity.mPageTab);
        }
    }
}
