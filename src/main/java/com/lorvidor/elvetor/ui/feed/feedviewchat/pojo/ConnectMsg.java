/*
 * Gson-mapped reply with a numeric status, a room name and token, a stream push URL, a total
 * duration in seconds and a creation timeout. It has only getters, so its fields are filled only
 * by Gson through the SerializedName keys.
 */
package com.lorvidor.elvetor.ui.feed.feedviewchat.pojo;

import com.google.gson.annotations.SerializedName;

public class ConnectMsg {

    /**
     * A key missing from the JSON leaves its int field at 0 and its String field null, so callers
     * cannot tell a missing key from a real 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("room_name")
    private String room_name;
    @SerializedName("room_token")
    private String room_token;
    @SerializedName("stream_push_url")
    private String stream_push_url;
    @SerializedName("total_duration_sec")
    private int total_duration_sec;
    @SerializedName("watch_chat_creating_timeout")
    private int watch_chat_creating_timeout;

    public int getStatus() {
        return status;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_token() {
        return room_token;
    }

    public String getStream_push_url() {
        return stream_push_url;
    }

    public int getTotal_duration_sec() {
        return total_duration_sec;
    }

    public int getWatch_chat_creating_timeout() {
        return watch_chat_creating_timeout;
    }

    @Override
    public String toString() {
        return "ConnectMsg{" +
                "status=" + status +
                ", room_name='" + room_name + '\'' +
                ", room_token='" + room_token + '\'' +
                ", stream_push_url='" + stream_push_url + '\'' +
                ", total_duration_sec=" + total_duration_sec +
                '}';
    }
}
