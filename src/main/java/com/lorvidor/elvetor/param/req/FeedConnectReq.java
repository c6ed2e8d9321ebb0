/*
 * Request body with a room name and the receiver's ids, written under snake_case keys. It also has
 * getters, so callers can read back what was sent.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedConnectReq {

    @SerializedName(value = "room_name")
    private String room_name;

    /**
     * A long, so it is written as a JSON number, while receiver_udid is a string.
     */
    @SerializedName(value = "receiver_uid")
    private long receiver_uid;

    @SerializedName(value = "receiver_udid")
    private String receiver_udid;


    public FeedConnectReq(String room_name, long receiver_uid, String receiver_udid) {
        this.room_name = room_name;
        this.receiver_uid = receiver_uid;
        this.receiver_udid = receiver_udid;
    }

    public String getRoom_name() {
        return room_name;
    }

    public long getReceiver_uid() {
        return receiver_uid;
    }

    public String getReceiver_udid() {
        return receiver_udid;
    }
}
