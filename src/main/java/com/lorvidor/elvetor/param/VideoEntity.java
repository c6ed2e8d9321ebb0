package com.lorvidor.elvetor.param;

public class VideoEntity {
    private String localUrl;
    private boolean duration;
    private int videoLength;
    private int videoId;
    private String imageUrl;

    public String getLocalUrl() {
        return localUrl;
    }

    public boolean getDuration() {
        return duration;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getVideoId() {
        return videoId;
    }
}
