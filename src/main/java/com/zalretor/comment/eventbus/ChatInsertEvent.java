package com.zalretor.comment.eventbus;

/**
 * A voice message was recorded for the chat: its length in seconds and its file.
 */
public class ChatInsertEvent {

    private int duration;
    private String path;
    private String msgId;

    public ChatInsertEvent(int duration, String path) {
        this.duration = duration;
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public String getMsgId() {
        return msgId;
    }

    public ChatInsertEvent setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }
}
