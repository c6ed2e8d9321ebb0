/*
 * Long-press handler for list rows. Installed as the adapter's long-click listener, it offers an
 * unfollow confirmation for followed authors.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemCallback;
import com.baidu.haokan.widget.GuidePopupHelper;

public class SubscribeMyListActivity$3 implements ItemCallback {
    public final SubscribeMyListActivity activity;

    public SubscribeMyListActivity$3(SubscribeMyListActivity local) {
        this.activity = local;
    }

    @Override
    public void onCallback(BaseViewHolder vh, Object data, int position) {
        if (data != null && data instanceof SubscribeEntity.Item) {
            SubscribeEntity.Item item = (SubscribeEntity.Item) data;
            // Rows already marked as not followed have nothing to cancel, so no log is sent and no
            // popup appears.
            if (!item.subscribed) {
                return;
            }
            KPILog.sendClickLog("unfollow", item.appid, "myfollowlist", "");

            // The popup is anchored to the pressed row's view. The actual cancel only happens if
            // the user confirms, through the callback object passed here.
            GuidePopupHelper.showSubscribeCancelPopup(Application.get(), vh.getItemView(), new SubscribeMyListActivity$3$1(this, item, position));
        }
    }
}
