/*
 * Describes the message sender nested in PlainData, which all three PlainData builders read for
 * name, avatar, uid and level; buildComment also copies privilege. getNickname and getIcon read
 * nick_name and user_icon.
 */
package com.zalretor.live.network.entity.live_msg;

import com.zalretor.live.network.entity.user.LevelBean;

/**
 * push_server提供的消息体
 */
public class UserModel {

    private long uid;
    private String nick_name;
    private String user_icon;
    /**
     * May be null; the builders check it before calling getVal.
     */
    private LevelBean level;
    private long privilege; //是🔥用户追加字段  不为0则是🔥用户

    public long getUid() {
        return uid;
    }

    /**
     * The uid, nickname and icon setters return this for chaining, while setLevel and setPrivilege
     * return void.
     */
    public UserModel setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getNickname() {
        return nick_name;
    }

    public UserModel setNickname(String nick_name) {
        this.nick_name = nick_name;
        return this;
    }

    public String getIcon() {
        return user_icon;
    }

    public UserModel setIcon(String user_icon) {
        this.user_icon = user_icon;
        return this;
    }

    public LevelBean getLevel() {
        return level;
    }

    public void setLevel(LevelBean level) {
        this.level = level;
    }

    public long getPrivilege() {
        return privilege;
    }

    public void setPrivilege(long privilege) {
        this.privilege = privilege;
    }
}
