/*
 * Callback passed as mCallbackMore for every page after the first. It appends to mDatas rather
 * than replacing it.
 */
package com.baidu.haokan.app.feature.subscribe;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

/**
 * A further page of either list, added at the end; the footer goes when there is no more.
 */
public class MyFansListActivity$11 implements SubscribeModel.SubscribeCallback<SubscribeEntity> {
    public final MyFansListActivity activity;

    public MyFansListActivity$11(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SubscribeEntity data) {
        if (data != null && data.items != null) {
            activity.mDatas.addAll(data.items);
            activity.mAdapter.notifyDataSetChanged();
        }
        // The same mType test as the scroll listener picks which model's canLoadMore decides the
        // footer.
        boolean more = "fans".equals(activity.mType) ? activity.mFansModel.canLoadMore : activity.mModel.canLoadMore;
        activity.showLoadMore(more);
    }

    @Override
    public void onFailed(String msg) {
        // A failed page also hides the footer.
        activity.showLoadMore(false);
    }
}
