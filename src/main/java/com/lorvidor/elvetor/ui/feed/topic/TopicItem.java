package com.lorvidor.elvetor.ui.feed.topic;

import com.lorvidor.elvetor.feed.model.Topic;

/** A hot topic in the topic search's list (the topic list's rows are Topics). */
public class TopicItem extends Topic {
}
