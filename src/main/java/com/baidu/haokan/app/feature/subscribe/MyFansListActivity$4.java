package com.baidu.haokan.app.feature.subscribe;

/**
 * A follow changed on an author's page: the list is loaded again on the next resume.
 */
public class MyFansListActivity$4 implements SubscribeHelper.SubscribeChangedBroadcast.OnSubscribeChangedListener {
    public final MyFansListActivity activity;

    public MyFansListActivity$4(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribeChanged(String appId, boolean subscribed) {
        activity.isChanged = true;
    }
}
