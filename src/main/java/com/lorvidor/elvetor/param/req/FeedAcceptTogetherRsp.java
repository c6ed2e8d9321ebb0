/*
 * Response model that Gson fills by reflection from the annotated keys. It has only getters, so
 * values come solely from the JSON, and an absent key leaves null for a string or 0 for the
 * duration.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedAcceptTogetherRsp {

    @SerializedName(value = "room_name")
    private String room_name;

    @SerializedName(value = "room_token")
    private String room_token;

    @SerializedName(value = "stream_push_url")
    private String stream_push_url;

    /**
     * Expects an integral JSON number of seconds, since the field is an int.
     */
    @SerializedName(value="total_duration_sec")
    private int total_duration_sec;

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

    /**
     * Lists all four fields in declaration order, quoting the strings.
     */
    @Override
    public String toString() {
        return "FeedAcceptTogetherRsp{"
                +
                "room_name='" + room_name + '\''
                +
                ", room_token='" + room_token + '\''
                +
                ", stream_push_url='" + stream_push_url + '\''
                +
                ", total_duration_sec=" + total_duration_sec
                +
                '}';
    }
}
