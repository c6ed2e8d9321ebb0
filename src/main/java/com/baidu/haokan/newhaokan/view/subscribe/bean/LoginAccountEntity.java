/*
 * Mutable account record whose fields all start as empty strings or false, so getters return null
 * only if a setter stored null. Besides the matching getters and setters, five extra setters write
 * into existing fields under other names. For example, setContactUname and setTicket both write
 * ticket, and whichever runs last wins.
 */
package com.baidu.haokan.newhaokan.view.subscribe.bean;

public class LoginAccountEntity {
    /**
     * 账号类型APPID
     */
    public String appid;

    /**
     * 账号唯一标示符
     */
    public String uname;

    /**
     * 账号令牌
     */
    public String ticket;

    /**
     * 是否已绑定用户
     */
    public boolean bound;

    /**
     * cookie
     */
    public String cookie;

    /**
     * 手机号
     */
    public String mobile;

    /**
     * 昵称
     */
    public String nickname;

    /**
     * 是否已授权
     */
    public boolean verified;

    public LoginAccountEntity() {
        appid = "";
        uname = "";
        ticket = "";
        bound = false;
        cookie = "";
        mobile = "";
        nickname = "";
        verified = false;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * No getter exists for mobile, so it is read only through the public field.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Stores into ticket, so getTicket returns this value until setTicket replaces it.
     */
    public void setContactUname(String contactUname) {
        this.ticket = contactUname;
    }

    /**
     * Writes bound, the same field as setBound.
     */
    public void setSubscribed(boolean subscribed) {
        this.bound = subscribed;
    }

    /**
     * Writes cookie, so getCookie returns the avatar value after this call.
     */
    public void setAvatar(String avatar) {
        this.cookie = avatar;
    }

    /**
     * Writes verified, which isVerified reads back.
     */
    public void setFirst(boolean first) {
        this.verified = first;
    }

    /**
     * Writes nickname, so getNickname returns this value afterward.
     */
    public void setEncPhone(String encPhone) {
        this.nickname = encPhone;
    }
}
