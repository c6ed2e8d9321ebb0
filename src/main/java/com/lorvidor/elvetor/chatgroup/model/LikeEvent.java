/*
 * Pairs an arena info with a like flag, both fixed by the constructor; there are no setters, so an
 * instance keeps those values.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class LikeEvent {

    private SingArenaInfo msg;

    private boolean isLike;

    public LikeEvent(SingArenaInfo chatGroupMsg, boolean isLike) {
        this.msg = chatGroupMsg;
        this.isLike = isLike;
    }

    public SingArenaInfo getMsg() {
        return msg;
    }

    public boolean isLike() {
        return isLike;
    }
}
