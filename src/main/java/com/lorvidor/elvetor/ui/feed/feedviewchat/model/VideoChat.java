package com.lorvidor.elvetor.ui.feed.feedviewchat.model;

import com.google.gson.annotations.SerializedName;

/** A chat the server offers: the video, the room and the room's owner. */
public class VideoChat {
    private long vid;
    @SerializedName("room_name")
    private String roomId;
    @SerializedName("user_id")
    private long uid;
    private String udid;

    public long getVid() {
        return vid;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getUid() {
        return uid;
    }

    public String getUdid() {
        return udid;
    }
}
