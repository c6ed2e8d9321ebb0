package com.lorvidor.elvetor.ui.feed.feedviewchat.model;

public class VideoChat {
    private long vid;
    private String roomId;

    public long getVid() {
        return vid;
    }

    public String getRoomId() {
        return roomId;
    }
}
