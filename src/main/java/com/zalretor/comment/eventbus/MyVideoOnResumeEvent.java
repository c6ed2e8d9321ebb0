/*
 * Event holding an int uniqueId, which the getter returns unchanged; the setter returns this so
 * calls can chain.
 */
package com.zalretor.comment.eventbus;

public class MyVideoOnResumeEvent {

    int uniqueId;

    public MyVideoOnResumeEvent(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public MyVideoOnResumeEvent setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }
}
