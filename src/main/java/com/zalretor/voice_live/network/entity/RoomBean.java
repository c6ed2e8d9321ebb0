/*
 * Describes a voice room as a plain mutable holder: ids, display text and cover, counts and
 * limits, a UserRole, and a list of AnchorBean entries. Setters for anchor, popularity,
 * mic_column, anchor_list and userinfo return this for chaining; the rest return void. isPlaying
 * is its only derived value.
 */
package com.zalretor.voice_live.network.entity;

import java.util.List;

public class RoomBean {

    /**
     * Holds a single long id, unlike anchor_list which holds full AnchorBean objects; the two are
     * never compared here.
     */
    private long anchor;
    private int popularity;
    private int mic_column;
    /**
     * A long here, while RoomListItem keeps the same-named count as an int.
     */
    private long audience_count;
    private String cover_img;
    private String description;
    private String location;
    private int micro_limit;
    private String name;
    private String play_method;
    private long room_id;
    private int room_state;
    private long show_id;
    private UserRole userinfo;
    /**
     * VoiceRoomInfo.buildAuthorItems walks this list by position, so an entry's index here becomes
     * its item index there.
     */
    private List<AnchorBean> anchor_list;

    public long getAnchor() {
        return anchor;
    }

    public RoomBean setAnchor(long anchor) {
        this.anchor = anchor;
        return this;
    }

    public int getPopularity() {
        return popularity;
    }

    public RoomBean setPopularity(int popularity) {
        this.popularity = popularity;
        return this;
    }

    public int getMic_column() {
        return mic_column;
    }

    public RoomBean setMic_column(int mic_column) {
        this.mic_column = mic_column;
        return this;
    }

    public String getPlay_method() {
        return play_method;
    }

    public void setPlay_method(String play_method) {
        this.play_method = play_method;
    }

    public long getAudience_count() {
        return audience_count;
    }

    public void setAudience_count(long audience_count) {
        this.audience_count = audience_count;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMicro_limit() {
        return micro_limit;
    }

    public void setMicro_limit(int micro_limit) {
        this.micro_limit = micro_limit;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public int getRoom_state() {
        return room_state;
    }

    /**
     * True only when room_state is exactly 1; 0 (the default when unset) and every other value
     * count as not playing.
     */
    public boolean isPlaying() {
        return room_state == 1;
    }

    public void setRoom_state(int room_state) {
        this.room_state = room_state;
    }

    public long getShow_id() {
        return show_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }

    public List<AnchorBean> getAnchor_list() {
        return anchor_list;
    }

    public RoomBean setAnchor_list(List<AnchorBean> anchor_list) {
        this.anchor_list = anchor_list;
        return this;
    }

    public UserRole getUserinfo() {
        return userinfo;
    }

    public RoomBean setUserinfo(UserRole userinfo) {
        this.userinfo = userinfo;
        return this;
    }
}
