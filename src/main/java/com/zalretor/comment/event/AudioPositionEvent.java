package com.zalretor.comment.event;

/**
 * The voice comment at this position became the current one.
 */
public class AudioPositionEvent {

    public int position;

    public AudioPositionEvent(int position) {
        this.position = position;
    }
}
