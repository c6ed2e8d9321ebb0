/*
 * Carries one ranked user's uid, nick name and icon as plain fields with getters and setters, so
 * each rank or PK row can show the user it names.
 */
package com.zalretor.live.network.entity.score;

/** The user of one rank row (Rank, SelfRank, PK info). */
public class User {
    private long uid;
    private String nick_name;
    private String user_icon;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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
}
