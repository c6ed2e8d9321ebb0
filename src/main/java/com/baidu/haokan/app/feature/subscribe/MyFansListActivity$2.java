/*
 * Item click listener that maps a tapped row to its entry in mDatas. It opens UgcActivity with
 * that entry's appid and mPageTab.
 */
package com.baidu.haokan.app.feature.subscribe;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeEntity;

/**
 * A tap on a row opens that author's page. The footer has no row behind it.
 */
public class MyFansListActivity$2 implements AdapterView.OnItemClickListener {
    public final MyFansListActivity activity;

    public MyFansListActivity$2(MyFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views first; with one header, position 3 maps to index
        // 2.
        int index = position - activity.mListview.getHeaderViewsCount();
        // Headers give a negative index and the footer gives one past the end; both are ignored.
        if (index < 0 || index >= activity.mDatas.size()) {
            return;
        }
        SubscribeEntity.Item item = activity.mDatas.get(index);
        UgcActivity.startUgcActivity(activity, item.appid, activity.mPageTab);
    }
}
