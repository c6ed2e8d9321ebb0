/*
 * Plain holder for a welcome command: a nickname, two numeric user ids and an icon string.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ChatWelcomedCommand {
    private String nick_name;
    private long uid;
    private long t_uid;
    private String user_icon;

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    /**
     * Returns this so calls can be chained, while the other setters return nothing.
     */
    public ChatWelcomedCommand setUser_icon(String user_icon) {
        this.user_icon = user_icon;
        return this;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getT_uid() {
        return t_uid;
    }

    public void setT_uid(long t_uid) {
        this.t_uid = t_uid;
    }
}
