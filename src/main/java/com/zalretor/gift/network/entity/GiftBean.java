/*
 * Serializable holder with the fields gname, gcnt, gfid, icon, resource and resource_md5, user
 * data (userId, userName, userAvatar) and receiver data (receiver_id, receiver_nickname,
 * receiver_icon). It also holds price, play_type, only_effect, showTs, sortNum and addCnt. Most
 * setters return this for chaining. setOnly_effect, setUserAvatar, setUserName, setSortNum and
 * setPrice return void, so they can only end a chain. Being Serializable lets it pass through Java
 * serialization, such as an Intent extra.
 */
package com.zalretor.gift.network.entity;

import java.io.Serializable;

public class GiftBean implements Serializable {
    private String gname;
    private String resource;
    private String resource_md5;
    private String userAvatar;
    private String userName;
    private String icon;
    private int gcnt;
    private long userId;
    private long gfid;
    private int only_effect;

    private int play_type;
    private long showTs;
    /**
     * Starts false. setAddCnt returns this, so the flag can be set inside a chain of setters.
     */
    private boolean addCnt = false;
    private long sortNum;
    private long receiver_id;
    private String receiver_nickname;
    private String receiver_icon;
    private int price;

    public int getOnly_effect() {
        return only_effect;
    }

    public void setOnly_effect(int only_effect) {
        this.only_effect = only_effect;
    }

    public boolean isAddCnt() {
        return addCnt;
    }

    public GiftBean setAddCnt(boolean addCnt) {
        this.addCnt = addCnt;
        return this;
    }

    public long getReceiver_id() {
        return receiver_id;
    }

    public GiftBean setReceiver_id(long receiver_id) {
        this.receiver_id = receiver_id;
        return this;
    }

    public String getReceiver_nickname() {
        return receiver_nickname;
    }

    public GiftBean setReceiver_nickname(String receiver_nickname) {
        this.receiver_nickname = receiver_nickname;
        return this;
    }

    public String getReceiver_icon() {
        return receiver_icon;
    }

    public GiftBean setReceiver_icon(String receiver_icon) {
        this.receiver_icon = receiver_icon;
        return this;
    }

    public long getShowTs() {
        return showTs;
    }

    public GiftBean setShowTs(long showTs) {
        this.showTs = showTs;
        return this;
    }

    public int getPlay_type() {
        return play_type;
    }

    public GiftBean setPlay_type(int play_type) {
        this.play_type = play_type;
        return this;
    }

    public long getGfid() {
        return gfid;
    }

    public GiftBean setGfid(long gfid) {
        this.gfid = gfid;
        return this;
    }

    public String getResource_md5() {
        return resource_md5;
    }

    public GiftBean setResource_md5(String resource_md5) {
        this.resource_md5 = resource_md5;
        return this;
    }

    public long getUserId() {
        return userId;
    }

    public GiftBean setUserId(long userId) {
        this.userId = userId;
        return this;
    }

    public String getGname() {
        return gname;
    }

    public GiftBean setGname(String gname) {
        this.gname = gname;
        return this;
    }

    public String getResource() {
        return resource;
    }

    public GiftBean setResource(String resource) {
        this.resource = resource;
        return this;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGcnt() {
        return gcnt;
    }

    public GiftBean setGcnt(int gcnt) {
        this.gcnt = gcnt;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public GiftBean setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public long getSortNum() {
        return sortNum;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
