/*
 * Plain data holder with a getter and setter for each field: room and show ids, a cover image, a
 * user's uid, icon and nickname, a follow flag, a duration, a popularity count and a list of show
 * entries. It has no logic, so every value is whatever was deserialized or set, with 0 or null
 * when absent.
 */
package com.zalretor.live.network.entity;

import java.util.List;

public class LiveResultResponse {

    private long room_id;
    private long show_id;
    private String cover_image_url;
    private long uid;
    private String user_icon;
    private String nick_name;
    private int is_follow;
    private long duration;
    /**
     * Reuses the show entry type nested in RoomListResp, so a change to ShowsBean or its
     * superclass CommonRoomBean changes this list's elements too; the list is null until set.
     */
    private List<RoomListResp.ShowsBean> shows;

    /**
     * Held as int here, while RoomAudienceResponse keeps popularity as a long, so copying from
     * there needs a narrowing cast.
     */
    private int popularity;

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

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<RoomListResp.ShowsBean> getShows() {
        return shows;
    }

    public void setShows(List<RoomListResp.ShowsBean> shows) {
        this.shows = shows;
    }

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

}
