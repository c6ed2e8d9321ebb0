package com.zalretor.square.listener;

/**
 * The topic list page's listener for its rows' recordings and playback (see TopicListener).
 */
public interface AudioRecordListener extends TopicListener {
}
