/*
 * Describes one avatar header: image URL, a resource id, user id, online and VIP flags, and two
 * int values. Every setter returns this, so a header can be built in a single chain such as new
 * ChatHeaderData().setUrl(u).setUserId(id).setOnline(true). Fields left unset keep Java defaults:
 * null strings, 0 ints and false flags.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class ChatHeaderData {

    private String url;
    private int authorResId;
    private String userId;
    private boolean isOnline;
    private int author;
    /**
     * isVip and vipData are separate fields; setting one does not change the other.
     */
    private boolean isVip;
    private int vipData;


    public String getUserId() {
        return userId;
    }

    public ChatHeaderData setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public int getAuthorResId() {
        return authorResId;
    }

    public ChatHeaderData setAuthorResId(int authorResId) {
        this.authorResId = authorResId;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ChatHeaderData setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public ChatHeaderData setOnline(boolean online) {
        isOnline = online;
        return this;
    }

    public int getAuthor() {
        return author;
    }

    public ChatHeaderData setAuthor(int author) {
        this.author = author;
        return this;
    }

    public boolean isVip() {
        return isVip;
    }

    public ChatHeaderData setVip(boolean vip) {
        isVip = vip;
        return this;
    }

    public int getVipData() {
        return vipData;
    }

    public ChatHeaderData setVipData(int vipData) {
        this.vipData = vipData;
        return this;
    }
}
