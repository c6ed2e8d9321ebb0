/*
 * Gates and starts the pull-to-refresh gesture on the topic list. A pull is allowed only when the
 * list can be pulled down, the shared video player is neither busy nor locked, and the adapter
 * exists and holds at least one item. A begun refresh is forwarded to the fragment as PULL_DOWN.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class TopicListFragment$12
    implements PtrHandler
{

    public final TopicListFragment fragment;

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout ptrframelayout, View view, View view1)
    {
        // The fragment's own list view, not the passed content view, is tested for pull-down.
        return PtrDefaultHandler.checkContentCanBePulledDown(ptrframelayout, TopicListFragment.getListView(fragment), view1) && !HkVideoView.sPlayerBusy && TopicListFragment.getFeedAdapter(fragment) != null && TopicListFragment.getFeedAdapter(fragment).getCount() > 0 && !HkVideoView.sPlayerLocked;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrframelayout, boolean flag)
    {
        if (!flag)
            TopicListFragment.requestRefreshOf(fragment, RefreshStatus.PULL_DOWN);
    }

    public TopicListFragment$12(TopicListFragment fragment)
    {
        this.fragment = fragment;
    }
}
