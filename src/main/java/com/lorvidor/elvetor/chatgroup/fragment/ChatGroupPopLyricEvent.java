/*
 * Carries a source string, required by the only constructor, and an optional message type that
 * stays null until setMsgType; both setters return this for chaining.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

public class ChatGroupPopLyricEvent {
    private String source;
    private String msgType;

    public ChatGroupPopLyricEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public ChatGroupPopLyricEvent setSource(String source) {
        this.source = source;
        return this;
    }

    public String getMsgType() {
        return msgType;
    }

    public ChatGroupPopLyricEvent setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }
}
