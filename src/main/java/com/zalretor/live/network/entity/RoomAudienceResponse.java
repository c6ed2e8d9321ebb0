/*
 * Holds one page of a room's audience list plus totals for the room: the page number, room id,
 * audience count and popularity. Each listed entry is an Audiences object with a user's id, name,
 * icon, location, follow and ban-speak flags, a level and a score. Both classes are plain data
 * with getters and setters, so nothing here checks that the list or the count agree.
 */
package com.zalretor.live.network.entity;

import com.zalretor.live.network.entity.user.LevelBean;

import java.util.List;

public class RoomAudienceResponse {

    private int page;
    private long room_id;
    /**
     * Null until set; callers should expect null as well as an empty list.
     */
    private List<Audiences> audiences;
    /**
     * Kept apart from audiences; nothing here makes it equal to audiences.size(), so it can exceed
     * the entries on this page.
     */
    private int audience_count;
    private long popularity;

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

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    /**
     * Declared static, so an entry holds no reference to an enclosing response and can be built on
     * its own through the constructor.
     */
    public static class Audiences {

        private long audience_id;
        private String nick_name;
        private String user_icon;
        private String location;
        private int is_follow;
        /**
         * LevelBean value that stays null unless set or deserialized.
         */
        private LevelBean level;
        private int is_ban_speak;

        /**
         * Sets only identity and display fields; is_follow, is_ban_speak and score stay 0 and
         * level stays null.
         */
        public Audiences(long audience_id, String nick_name, String user_icon, String location) {
            this.audience_id = audience_id;
            this.nick_name = nick_name;
            this.user_icon = user_icon;
            this.location = location;
        }

        /**
         * Declared after the constructor but still an ordinary field that starts at 0 and changes
         * only through setScore.
         */
        private long score;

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

        public long getScore() {
            return score;
        }

        public void setScore(long score) {
            this.score = score;
        }

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_ban_speak() {
            return is_ban_speak;
        }

        public void setIs_ban_speak(int is_ban_speak) {
            this.is_ban_speak = is_ban_speak;
        }

        public LevelBean getLevel() {
            return level;
        }

        public void setLevel(LevelBean level) {
            this.level = level;
        }
    }
}
