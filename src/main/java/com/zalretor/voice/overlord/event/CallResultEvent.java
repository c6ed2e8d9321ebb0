package com.zalretor.voice.overlord.event;

/**
 * How a voice call ended, for the chat screens of the user called: 2 rejected, 1 cancelled,
 * 0 no answer, -1 ended.
 */
public class CallResultEvent {

    private long uid;
    private int status;

    public CallResultEvent withUid(long uid) {
        this.uid = uid;
        return this;
    }

    public CallResultEvent withResult(int status) {
        this.status = status;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }
}
