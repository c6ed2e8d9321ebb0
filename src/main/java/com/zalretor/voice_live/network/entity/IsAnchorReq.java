/*
 * Wraps a single user_id that the constructor sets once; it has no getters or setters.
 */
package com.zalretor.voice_live.network.entity;

public class IsAnchorReq {

    public IsAnchorReq(long uid) {
        this.user_id = uid;
    }

    private long user_id;
}
