/*
 * Bridges the no-network view's retry button to the owning fragment, so each retry click reloads
 * the feed and tags that reload with the ERROR refresh status.
 */
package com.baidu.haokan.app.feature.topic;

import android.view.View;

import com.baidu.haokan.app.feature.index.entity.RefreshStatus;
import com.baidu.haokan.widget.NoneNetworkView;

public class TopicListFragment$1 implements NoneNetworkView.ActionCallback
{

    public final TopicListFragment fragment;

    @Override
    public void onRetryClick(View view)
    {
        fragment.reloadFeed(RefreshStatus.ERROR);
    }

    public TopicListFragment$1(TopicListFragment fragment)
    {
        this.fragment = fragment;
    }
}
