/*
 * Tries to autoplay the item at a given adapter position. It converts the position to a child
 * index relative to the first visible row and passes a page state marked loaded. Nothing happens
 * when the player reports isAdFlagC.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.feature.index.entity.IndexPageState;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

public class TopicListFragment$15
    implements Runnable
{

    public final TopicListFragment fragment;
    public final int position;

    @Override
    public void run()
    {
        HkVideoView hkvideoview = TopicListFragment.findVideoView(fragment, false);
        if (hkvideoview != null && hkvideoview.isAdFlagC())
            return;
        // Position 12 with first visible position 10 gives child index 2.
        int i = position - TopicListFragment.getListView(fragment).getFirstVisiblePosition();
        IndexPageState indexpagestate = new IndexPageState();
        indexpagestate.loaded = true;
        TopicListFragment.tryAutoPlayAtOf(fragment, i, indexpagestate);
    }

    public TopicListFragment$15(TopicListFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }
}
