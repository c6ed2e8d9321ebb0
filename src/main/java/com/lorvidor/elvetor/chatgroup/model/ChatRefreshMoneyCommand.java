/*
 * Carries one long uid, 0 until set; setUid returns this for chaining.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ChatRefreshMoneyCommand {

    private long uid;

    public long getUid() {
        return uid;
    }

    public ChatRefreshMoneyCommand setUid(long uid) {
        this.uid = uid;
        return this;
    }
}
