package com.zalretor.comment.event;

/**
 * A recorded wish was submitted: its length in seconds and its text.
 */
public class RecordSubmitEvent {

    private int duration;
    private String text;

    public RecordSubmitEvent(int duration, String text) {
        this.duration = duration;
        this.text = text;
    }

    public int getDuration() {
        return duration;
    }

    public String getText() {
        return text;
    }
}
