/*
 * A video's local path, image URL, id and two length values, each set and read through plain
 * accessors with no checks or conversion.
 */
package com.lorvidor.elvetor.param;

public class VideoEntity {
    private String localUrl;
    /**
     * A long, while videoLength is an int; no setter keeps the two in step.
     */
    private long duration;
    private int videoLength;
    private int videoId;
    private String imageUrl;

    public String getLocalUrl() {
        return localUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getVideoLength() {
        return videoLength;
    }

    /**
     * Takes any int, including 0 or a negative value.
     */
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
