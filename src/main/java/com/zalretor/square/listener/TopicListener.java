package com.zalretor.square.listener;

/**
 * What the topic list's rows ask of their page: send a recorded voice to a topic, draw a row
 * again (by position), say that a topic has no voices yet, and stop everything playing.
 */
public interface TopicListener {

    void onSendVoice(int duration, String recordPath, long topicId);

    void onCommentLongPress(int position);

    void onEmptyTap();

    void onStopAll();
}
