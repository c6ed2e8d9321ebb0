package com.zalretor.comment.eventbus;

/**
 * Joining a group chat failed.
 */
public class ChatGroupJoinFailEvent {

    private Exception e;

    public ChatGroupJoinFailEvent(Exception e) {
        this.e = e;
    }

    public Exception getE() {
        return e;
    }
}
