package com.lorvidor.elvetor.ui.feed.feedviewchat.model;

public class VideoChat {
    private long vid;
    private Object roomId;

    public long getVid() {
        return vid;
    }

    public Object getRoomId() {
        return roomId;
    }
}
