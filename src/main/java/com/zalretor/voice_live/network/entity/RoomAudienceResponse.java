/*
 * One page of a room's audience list as a plain data holder: page and room_id identify the page,
 * audiences holds its entries, and audience_count is a separate number that the code never
 * compares with the list's size.
 */
package com.zalretor.voice_live.network.entity;

import java.util.List;

public class RoomAudienceResponse {
    private int page;
    private long room_id;
    /**
     * Stays null until set or filled, so callers must check it before iterating.
     */
    private List<Audiences> audiences;
    private int audience_count;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public List<Audiences> getAudiences() {
        return audiences;
    }

    public void setAudiences(List<Audiences> audiences) {
        this.audiences = audiences;
    }

    public int getAudience_count() {
        return audience_count;
    }

    public void setAudience_count(int audience_count) {
        this.audience_count = audience_count;
    }

    /**
     * Static nested, so entries can be built without an outer response instance.
     */
    public static class Audiences {
        private long audience_id;
        private String nick_name;
        private String user_icon;
        private String location;

        /**
         * The uid argument is stored as audience_id, so the id's name differs between constructor
         * and getter.
         */
        public Audiences(long uid, String nick_name, String user_icon, String location) {
            this.audience_id = uid;
            this.nick_name = nick_name;
            this.user_icon = user_icon;
            this.location = location;
        }

        public long getAudience_id() {
            return audience_id;
        }

        public void setAudience_id(long audience_id) {
            this.audience_id = audience_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
