/*
 * Holds the data of a welcome command (the entering member's id, the group, and the member's
 * nickname, icon and city) with a getter and setter per field and no logic of its own.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.io.Serializable;

/**
 * A welcome command: who entered which group.
 */
public class ChatWelcomeCommand implements Serializable {

    /**
     * A primitive long, so an absent value reads as 0 rather than null.
     */
    private long uid;
    /**
     * As the class is Serializable, any field added later must be serializable too, or Java
     * serialization of the command fails.
     */
    private String group_id;
    private String nick_name;
    private String user_icon;
    private String city;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
