/*
 * Models one page of the viewer list that getAudience in VoiceLiveAPI returns: the total count, a
 * has_more flag, the page index, the room id and a list of AudiencesBean rows. Field names use
 * underscore spelling, and audiences stays null until setAudiences is called.
 */
package com.zalretor.voice_live.network.entity;

import java.util.List;

public class AudienceResp {

    private int audience_count;
    /**
     * has_more is held as an int rather than a boolean, so any test on it compares numbers.
     */
    private int has_more;
    private int page_index;
    /**
     * room_id is a long, the same type as the uid in each viewer row.
     */
    private long room_id;
    private List<AudiencesBean> audiences;

    public int getAudience_count() {
        return audience_count;
    }

    public void setAudience_count(int audience_count) {
        this.audience_count = audience_count;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    /**
     * Returns the stored list itself, not a copy, or null if it was never set.
     */
    public List<AudiencesBean> getAudiences() {
        return audiences;
    }

    public void setAudiences(List<AudiencesBean> audiences) {
        this.audiences = audiences;
    }

    /**
     * One viewer row: follow and speaking-ban status, location, nickname, score, uid and icon,
     * each with a plain getter and setter.
     */
    public static class AudiencesBean {

        /**
         * is_follow and is_ban_speak are ints, so a flag test must compare against a number. Their
         * getters keep the field spelling, as in getIs_follow.
         */
        private int is_follow;
        private int is_ban_speak;
        private String location;
        private String nick_name;
        private int score;
        private long uid;
        private String user_icon;

        public int getIs_ban_speak() {
            return is_ban_speak;
        }

        public void setIs_ban_speak(int is_ban_speak) {
            this.is_ban_speak = is_ban_speak;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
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
    }
}
