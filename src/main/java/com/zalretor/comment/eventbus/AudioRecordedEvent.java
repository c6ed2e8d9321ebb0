package com.zalretor.comment.eventbus;

/**
 * A voice was recorded: its length in seconds, its file (or pending text) and the tag of who asked.
 */
public class AudioRecordedEvent {

    public int duration;
    public String filePath;
    public String tag;

    public AudioRecordedEvent(int duration, String filePath, String tag) {
        this.duration = duration;
        this.filePath = filePath;
        this.tag = tag;
    }
}
