/*
 * Carries a message id string; the no-argument constructor leaves it null until setMsgId, which
 * returns this for chaining, is called.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

public class ChatGroupFetchSingArenaEvent {
    private String msgId;


    public ChatGroupFetchSingArenaEvent() {
    }

    public ChatGroupFetchSingArenaEvent(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public ChatGroupFetchSingArenaEvent setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }
}
