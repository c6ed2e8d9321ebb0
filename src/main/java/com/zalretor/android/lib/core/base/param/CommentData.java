/*
 * Gson model for one comment. It holds the annotated server fields (ids, author, content, like
 * count, floor, type, time, favorite flag) plus fields bound by their own names, such as the reply
 * target and is_original. It also carries the flags isThisDevice, cid, doubleLine, isEmpty and
 * tail. Every member apart from toString is a plain accessor, and setIs_original is the one setter
 * that returns this for chaining.
 */
package com.zalretor.android.lib.core.base.param;

import com.google.gson.annotations.SerializedName;

public class CommentData {

    @SerializedName("impression_id")
    private String impressionId;
    /**
     * An int counter that reads as 0 when the key is absent.
     */
    @SerializedName("digg_num")
    private int diggNum;
    @SerializedName("uid")
    private long uid;
    @SerializedName("udid")
    private String udid;
    @SerializedName("nick_name")
    private String nickName;
    /**
     * Ids and add_time are longs, so values beyond the int range parse without overflow.
     */
    @SerializedName("comment_id")
    private long commentId;
    @SerializedName("user_icon")
    private String userIcon;
    @SerializedName("content")
    private String content;
    @SerializedName("add_time")
    private long addTime;
    @SerializedName("floor")
    private int floor;
    @SerializedName("comment_type")
    private int commentType;
    private boolean isThisDevice;
    private long cid;
    /**
     * doubleLine, isEmpty and tail start false explicitly; isThisDevice and cid get the Java
     * defaults false and 0.
     */
    private boolean doubleLine = false;
    private boolean isEmpty = false;
    private boolean tail = false;
    @SerializedName("is_favorite")
    private boolean is_favorite;

    /**
     * The reply target fields use snake_case Java names, so they match their JSON keys directly;
     * reply_to and reply_to_uid read as 0 when the key is absent.
     */
    private long reply_to;
    private String reply_to_nick_name;
    private long reply_to_uid;
    private String reply_to_user_icon;

    public int getIs_original() {
        return is_original;
    }

    public CommentData setIs_original(int is_original) {
        this.is_original = is_original;
        return this;
    }

    /**
     * Declared after its accessors; field position does not matter to Java or Gson.
     */
    private int is_original;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public boolean isDoubleLine() {
        return doubleLine;
    }

    public void setDoubleLine(boolean doubleLine) {
        this.doubleLine = doubleLine;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    /**
     * Returns the stored flag, not whether content is empty.
     */
    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }


    public boolean isThisDevice() {
        return isThisDevice;
    }

    public boolean isTail() {
        return tail;
    }

    public void setTail(boolean tail) {
        this.tail = tail;
    }

    public void setThisDevice(boolean thisDevice) {
        isThisDevice = thisDevice;
    }

    public int getDiggNum() {
        return diggNum;
    }

    public void setDiggNum(int diggNum) {
        this.diggNum = diggNum;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * The getter keeps the is_ prefix, so the name reads isIs_favorite.
     */
    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public long getReply_to() {
        return reply_to;
    }

    public void setReply_to(long reply_to) {
        this.reply_to = reply_to;
    }

    public String getReply_to_nick_name() {
        return reply_to_nick_name;
    }

    public void setReply_to_nick_name(String reply_to_nick_name) {
        this.reply_to_nick_name = reply_to_nick_name;
    }

    public String getReply_to_user_icon() {
        return reply_to_user_icon;
    }

    public void setReply_to_user_icon(String reply_to_user_icon) {
        this.reply_to_user_icon = reply_to_user_icon;
    }

    public long getReply_to_uid() {
        return reply_to_uid;
    }

    public void setReply_to_uid(long reply_to_uid) {
        this.reply_to_uid = reply_to_uid;
    }

    /**
     * Lists the fields through tail; is_favorite, is_original and the reply fields are left out of
     * the text.
     */
    @Override
    public String toString() {
        return "CommentData{" +
                "impressionId='" + impressionId + '\'' +
                ", diggNum=" + diggNum +
                ", uid=" + uid +
                ", udid='" + udid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", commentId=" + commentId +
                ", userIcon='" + userIcon + '\'' +
                ", content='" + content + '\'' +
                ", addTime=" + addTime +
                ", floor=" + floor +
                ", commentType=" + commentType +
                ", isThisDevice=" + isThisDevice +
                ", cid=" + cid +
                ", doubleLine=" + doubleLine +
                ", isEmpty=" + isEmpty +
                ", tail=" + tail +
                '}';
    }
}
