/*
 * Request carrying a single message id, which is fixed at construction and has no accessors.
 */
package com.zalretor.live.network.entity;

public class BroadcastVoiceReq {

    public BroadcastVoiceReq(String msg_id) {
        this.msg_id = msg_id;
    }

    private String msg_id;
}
