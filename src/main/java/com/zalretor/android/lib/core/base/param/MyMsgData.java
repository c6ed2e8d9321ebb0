/*
 * Gson model for one message entry: its id, type, text in content and message, sender name and
 * icon, add time, and a vid with its cover image. It has plain accessors only, plus a toString for
 * logging.
 */
package com.zalretor.android.lib.core.base.param;

import com.google.gson.annotations.SerializedName;

public class MyMsgData {

    /**
     * message_id, content, type and message carry no annotation, so Gson binds them by these exact
     * names.
     */
    private long message_id;
    private String content;
    private int type;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("user_icon")
    private String userIcon;
    @SerializedName("add_time")
    private long addTime;
    /**
     * vid and add_time are longs, so absent keys read as 0.
     */
    @SerializedName("vid")
    private long vid;
    @SerializedName("cover")
    private String cover;
    private String message;


    /**
     * The accessor pair uses camel case while the field keeps the snake_case key.
     */
    public void setMessageId(long messageId) {
        this.message_id = messageId;
    }

    public long getMessageId() {
        return message_id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setNickName(String nickname) {
        this.nickName = nickname;
    }

    public String getNickName() {
        return nickName;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Spelled getCotent; it returns content, and callers must use this name.
     */
    public String getCotent() {
        return content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Labels message_id as messageId and the type name as MsgData.
     */
    @Override
    public String toString() {
        return "MsgData{" +
                "messageId='" + message_id + '\'' +
                ", message=" + message +
                ", type=" + type +
                ", addTime='" + addTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", vid='" + vid + '\'' +
                ", addTime=" + addTime +
                ", cover=" + cover +
                '}';
    }
}
