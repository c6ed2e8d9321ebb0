/*
 * Response model filled by Gson from the annotated keys. It is read only through getters, and
 * missing keys leave nulls or 0.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedAskTogetherRsp {

    @SerializedName(value="room_name")
    private String room_name;

    @SerializedName(value="room_token")
    private String room_token;

    /**
     * An int, so Gson expects an integral JSON number here.
     */
    @SerializedName(value="watch_chat_creating_timeout")
    private int watch_chat_creating_timeout;

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_token() {
        return room_token;
    }

    public int getWatch_chat_creating_timeout() {
        return watch_chat_creating_timeout;
    }

    /**
     * Leaves watch_chat_creating_timeout out of the text, so read it through its getter when
     * logging.
     */
    @Override
    public String toString() {
        return "FeedAskTogetherRsp{"
                +
                "room_name='" + room_name + '\''
                +
                ", room_token='" + room_token + '\''
                +
                '}';
    }
}
