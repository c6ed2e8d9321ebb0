package com.zalretor.comment.eventbus;

/**
 * A video's voice comments were loaded into the cache.
 */
public class AudioCallbackEvent {

    private long vid;

    public AudioCallbackEvent(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }
}
