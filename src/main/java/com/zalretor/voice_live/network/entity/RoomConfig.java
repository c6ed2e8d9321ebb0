/*
 * Holds an announcement string and an int limit for comments, with plain getters and setters.
 */
package com.zalretor.voice_live.network.entity;

public class RoomConfig {
    private String announcement;
    /**
     * Stays 0 when unset; the class itself enforces no limit.
     */
    private int comments_max_size;

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public int getComments_max_size() {
        return comments_max_size;
    }

    public void setComments_max_size(int comments_max_size) {
        this.comments_max_size = comments_max_size;
    }
}
