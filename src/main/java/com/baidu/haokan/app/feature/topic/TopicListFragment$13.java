/*
 * Switches the fragment's feed adapter into compact mode and redraws the list, doing nothing if
 * the adapter has not been created yet.
 */
package com.baidu.haokan.app.feature.topic;

public class TopicListFragment$13
    implements Runnable
{

    public final TopicListFragment fragment;

    @Override
    public void run()
    {
        if (TopicListFragment.getFeedAdapter(fragment) != null)
        {
            TopicListFragment.getFeedAdapter(fragment).compact = true;
            TopicListFragment.getFeedAdapter(fragment).notifyDataSetChanged();
        }
    }

    public TopicListFragment$13(TopicListFragment fragment)
    {
        this.fragment = fragment;
    }
}
