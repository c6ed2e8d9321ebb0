/*
 * Forwards subscribe events to the topic fragment: the header, when one exists, handles the event
 * first, then the feed adapter updates its rows.
 */
package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.app.feature.subscribe.SubscribeEventHelper;
import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;

public class TopicListFragment$7 extends SubscribeEventHelper {
    public final TopicListFragment fragment;

    public TopicListFragment$7(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public SubscribeModel.SubscribeOperateModel.EntrySource getEntrySource() {
        return null;
    }

    @Override
    public void handleEvent(SubscribeEvent event) {
        if (TopicListFragment.getTopicHeader(this.fragment) != null) {
            TopicListFragment.getTopicHeader(this.fragment).handleEvent(event);
        }
        // Passing a null builder with the event sends the adapter down its subscribe-event path.
        TopicListFragment.getFeedAdapter(this.fragment).onSubscribeChanged(null, event, this);
    }
}
