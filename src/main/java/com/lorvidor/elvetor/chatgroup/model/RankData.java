/*
 * Serializable holder of a uid, a crown string and a user_icon string; it has no SerializedName
 * annotations, so Gson would match JSON keys to these field names exactly.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.io.Serializable;

public class RankData implements Serializable{

    private String uid;
    private String crown;
    private String user_icon;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCrown() {
        return crown;
    }

    public void setCrown(String crown) {
        this.crown = crown;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }
}
