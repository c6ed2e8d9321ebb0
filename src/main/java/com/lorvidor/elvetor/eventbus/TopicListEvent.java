/*
 * Holds nothing: the topic list argument is not retained.
 */
package com.lorvidor.elvetor.eventbus;

import com.lorvidor.elvetor.ui.feed.topic.TopicList;

public class TopicListEvent {
    public TopicListEvent(TopicList arg0) {
    }
}
