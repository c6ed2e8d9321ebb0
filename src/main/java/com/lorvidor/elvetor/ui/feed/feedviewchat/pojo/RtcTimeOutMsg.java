/*
 * Gson-mapped notice carrying a status, a room name and a send time, with getters only.
 */
package com.lorvidor.elvetor.ui.feed.feedviewchat.pojo;

import com.google.gson.annotations.SerializedName;

public class RtcTimeOutMsg {

    /**
     * Here status is a String, while ConnectMsg maps its own "status" key to an int.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("room_name")
    private String room_name;
    @SerializedName("send_time")
    private long send_time;
    public String getRoom_name() {
        return room_name;
    }

    public String getStatus() {
        return status;
    }

    public long getSend_time() {
        return send_time;
    }

    @Override
    public String toString() {
        return "RtcTimeOutMsg{" +
                "status=" + status +
                ", room_name='" + room_name + '\'' +
                '}';
    }
}
