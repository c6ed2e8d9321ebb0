/*
 * Carries a message id and an integer like value; each setter returns the same instance, so an
 * event can be built in one chained expression.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class LikeSingerEvent {
    private String msgId;
    private int like;

    public String getMsgId() {
        return msgId;
    }

    public LikeSingerEvent setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public int getLike() {
        return like;
    }

    public LikeSingerEvent setLike(int like) {
        this.like = like;
        return this;
    }
}
