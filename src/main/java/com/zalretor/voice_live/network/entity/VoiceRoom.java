/*
 * Plain data for one room: each getter returns what its setter last stored, and before any setter
 * call the numbers read 0 and the strings null.
 */
package com.zalretor.voice_live.network.entity;

/**
 * A voice live room as the group room list shows it among the chat groups.
 */
public class VoiceRoom {

    private long room_id;
    private long show_id;
    private String name;
    private String cover_img;
    /**
     * Stored exactly as given; nothing here limits the count to zero or more.
     */
    private int audience_count;

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public long getShow_id() {
        return show_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public int getAudience_count() {
        return audience_count;
    }

    public void setAudience_count(int audience_count) {
        this.audience_count = audience_count;
    }
}
