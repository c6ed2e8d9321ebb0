/*
 * First-page callback for the follow list. It also holds the static helpers that the fans callback
 * shares.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

/**
 * The first page of the follow list. An empty page shows "nothing here", a failure shows the
 * error, which reloads on a tap.
 */
public class MyFansListActivity$6 implements SubscribeModel.SubscribeCallback<SubscribeEntity> {
    public final MyFansListActivity activity;

    public MyFansListActivity$6(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SubscribeEntity data) {
        showFirstPage(activity, data, activity.mModel.canLoadMore);
    }

    @Override
    public void onFailed(String msg) {
        showError(activity);
    }

    static void showFirstPage(MyFansListActivity activity, SubscribeEntity data, boolean canLoadMore) {
        // Clearing first makes a reload replace the list instead of appending to it.
        activity.mDatas.clear();
        if (data != null && data.items != null) {
            activity.mDatas.addAll(data.items);
        }
        activity.mAdapter.notifyDataSetChanged();
        // An empty result, including a null data or null items, shows the no-content error.
        if (activity.mDatas.isEmpty()) {
            activity.mViewHelper.showError(SubscribeHelper.ErrorCode.NoContent, null);
        } else {
            activity.mViewHelper.detach();
        }
        // The footer shows only when the model has more and at least one row is shown, so an empty
        // list never gets one.
        activity.showLoadMore(canLoadMore && !activity.mDatas.isEmpty());
    }

    static void showError(final MyFansListActivity activity) {
        activity.mViewHelper.showError(SubscribeHelper.ErrorCode.NetworkException, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same flag the subscribe-change listener sets is raised before the reload.
                activity.isChanged = true;
                activity.fetchDataAndRefreshUI();
            }
        });
    }
}
