/*
 * Holds one recommended member's id, nickname, icon, city, voice greeting URL and tags, with a
 * plain getter and setter per field and no logic of its own.
 */
package com.lorvidor.elvetor.chatgroup.model;

import java.io.Serializable;
import java.util.List;

/**
 * A member recommended to say hello to, with a voice greeting.
 */
public class RecommondUserInfoData implements Serializable {

    /**
     * A primitive long, so an unset uid reads as 0 rather than null.
     */
    private long uid;
    private String nickName;
    private String userIcon;
    private String city;
    /**
     * The greeting's address as a string; nothing here checks that it is a valid URL.
     */
    private String audioUrl;
    /**
     * Declared as List, so serialization works only if the list set here is itself serializable;
     * the field stays null until set.
     */
    private List<String> tags;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
