package com.zalretor.live.network.entity.pk;

/** An anchor that can be invited to a PK: who, and the picture and name that the list shows. */
public class PkFriendBean {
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
