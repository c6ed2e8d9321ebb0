package com.zalretor.comment.eventbus;

/**
 * The voice in the current group chat entrance should pause.
 */
public class AudioChatPauseEvent {

    public AudioChatPauseEvent() {
    }
}
