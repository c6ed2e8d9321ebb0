/*
 * Response that exposes one message id through a getter only, with no setter.
 */
package com.zalretor.live.network.entity;

public class BroadcastVoiceResp {

    private String msg_id;

    public String getMsg_id() {
        return msg_id;
    }
}
