/*
 * Event tagged with an int uniqueId; the getter widens it to long, and the setter returns this so
 * calls can chain.
 */
package com.zalretor.comment.eventbus;

public class MyVideoOnPauseEvent {

    int uniqueId;

    public MyVideoOnPauseEvent(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public MyVideoOnPauseEvent setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }
}
