/*
 * Listens for subscribe events for the list screen and reports its entry source as ALL_AUTHOR.
 */
package com.baidu.haokan.newhaokan.view.subscribe.activity;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

public class SubscribeMyListActivity$1 extends SubscribeEventHelper {
    public final SubscribeMyListActivity activity;

    public SubscribeMyListActivity$1(SubscribeMyListActivity local) {
        this.activity = local;
    }

    @Override
    public void handleEvent(SubscribeEventHelper.SubscribeEvent event) {
        // Events that arrive before onFindView has created the adapter are ignored. If the adapter
        // can apply the follow-state change to rows it already holds, a redraw is enough;
        // otherwise the list is reloaded from page one.
        if (this.activity.mAdapter != null) {
            if (this.activity.mAdapter.updateMyListFollowState(event)) {
                this.activity.mAdapter.notifyDataSetChanged();
            } else {
                this.activity.fetchDataAndRefreshUI(true);
            }
        }
    }

    @Override
    public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource() {
        return SubscribeModel.SubscribeOperateModel.EntrySource.ALL_AUTHOR;
    }
}
