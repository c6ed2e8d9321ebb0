/*
 * Keeps no state: the topic list passed in is not stored.
 */
package com.lorvidor.elvetor.eventbus;

import com.lorvidor.elvetor.feed.model.TopicList;

public class TopicLoadedEvent {
    public TopicLoadedEvent(TopicList arg0) {
    }
}
