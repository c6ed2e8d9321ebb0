/*
 * First-page callback for the fans list. It hands both outcomes to the shared helpers in
 * MyFansListActivity$6.
 */
package com.baidu.haokan.app.feature.subscribe;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

/**
 * The first page of the fans list.
 */
public class MyFansListActivity$5 implements SubscribeModel.SubscribeCallback<SubscribeEntity> {
    public final MyFansListActivity activity;

    public MyFansListActivity$5(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SubscribeEntity data) {
        // The fans model's canLoadMore is passed, not mModel's.
        MyFansListActivity$6.showFirstPage(activity, data, activity.mFansModel.canLoadMore);
    }

    @Override
    public void onFailed(String msg) {
        MyFansListActivity$6.showError(activity);
    }
}
