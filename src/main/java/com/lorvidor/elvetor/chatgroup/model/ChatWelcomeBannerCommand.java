/*
 * Holds nick_name, user_icon, uid and t_uid for a welcome banner, with fields named after their
 * keys; ids here are long, unlike the String uids of ChatLikeCommand. Only setUser_icon returns
 * this for chaining.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ChatWelcomeBannerCommand {

    private String nick_name;
    private String user_icon;
    private long uid;
    private long t_uid;

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public ChatWelcomeBannerCommand setUser_icon(String user_icon) {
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
