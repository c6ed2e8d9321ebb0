/*
 * Carries a chat group member as plain fields, with a getter and a setter for each. Nothing checks
 * or converts a value, so each field keeps whatever the parser or a setter put in.
 */
package com.lorvidor.elvetor.chatgroup;

import java.io.Serializable;

/**
 * A chat group member as the server sends it: numeric uid and its string form user_id, name, avatar, city and flags (1 = yes).
 */
public class ChatUserBean implements Serializable {

    /** Flowers the group's admin has received in all. */
    private long admin_flower_count;
    /**
     * uid and user_id are set separately, so nothing keeps them matching; changing one through its
     * setter leaves the other as it was.
     */
    private long uid;
    private String user_id;
    private String nick_name;
    private String user_icon;
    private String city;
    /**
     * The three is_ flags stay ints as sent, so a value other than 0 or 1 passes through
     * unchanged.
     */
    private int is_alived;
    private int is_author;
    private int is_original;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public int getIs_alived() {
        return is_alived;
    }

    public void setIs_alived(int is_alived) {
        this.is_alived = is_alived;
    }

    public int getIs_author() {
        return is_author;
    }

    public void setIs_author(int is_author) {
        this.is_author = is_author;
    }

    public int getIs_original() {
        return is_original;
    }

    public void setIs_original(int is_original) {
        this.is_original = is_original;
    }

    /**
     * A long, so large totals do not overflow as an int would.
     */
    public long getAdmin_flower_count() {
        return admin_flower_count;
    }

    public void setAdmin_flower_count(long admin_flower_count) {
        this.admin_flower_count = admin_flower_count;
    }
}
