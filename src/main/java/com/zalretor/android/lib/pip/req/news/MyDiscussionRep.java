/*
 * Data holder for one discussion entry: its status, times, view count, text, reply target, icon,
 * video id and cover, with annotated fields mapped to snake_case JSON keys for Gson. Every setter
 * returns the same instance, so updates can be chained.
 */
package com.zalretor.android.lib.pip.req.news;

import com.google.gson.annotations.SerializedName;

public class MyDiscussionRep {
    @SerializedName("status")
    private int      status;
    @SerializedName("update_time")
    private int      updateTime;
    /**
     * The JSON key comment_type is held in a field named type, so getType and setType read and
     * write comment_type.
     */
    @SerializedName("comment_type")
    private int      type;
    @SerializedName("cid")
    private long     cid;
    /**
     * commentId and cid come from separate keys, comment_id and cid, and are kept apart.
     */
    @SerializedName("comment_id")
    private long     commentId;
    @SerializedName("view_num")
    private int      viewNum;
    @SerializedName("content")
    private String   content;
    @SerializedName("reply_to")
    private String   replyTo;
    @SerializedName("user_icon")
    private String   userIcon;
    @SerializedName("add_time")
    private long     addTime;
    @SerializedName("vid")
    private long     vid;
    @SerializedName("cover")
    private String   cover;
    /**
     * Has no annotation and is not transient, so Gson still uses it under the key isChecked. It
     * starts false and the constructor never sets it.
     */
    boolean isChecked = false;

    /**
     * Assigns the twelve JSON-backed fields in declared order. Several adjacent parameters share a
     * type, so swapping cid and commentId, or vid and addTime, still compiles.
     */
    public MyDiscussionRep(int status, int updateTime, int type, long cid,
                           long commentId, int viewNum, String content, String replyTo,
                           String userIcon, long addTime, long vid, String cover) {
        this.status = status;
        this.updateTime = updateTime;
        this.type = type;
        this.cid = cid;
        this.commentId = commentId;
        this.viewNum = viewNum;
        this.content = content;
        this.replyTo = replyTo;
        this.userIcon = userIcon;
        this.addTime = addTime;
        this.vid = vid;
        this.cover = cover;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this so calls chain, e.g. rep.setStatus(1).setViewNum(5) leaves status 1 and viewNum
     * 5 on the same object.
     */
    public MyDiscussionRep setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public MyDiscussionRep setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public int getType() {
        return type;
    }

    public MyDiscussionRep setType(int type) {
        this.type = type;
        return this;
    }

    public long getCid() {
        return cid;
    }

    public MyDiscussionRep setCid(long cid) {
        this.cid = cid;
        return this;
    }

    public long getCommentId() {
        return commentId;
    }

    public MyDiscussionRep setCommentId(long commentId) {
        this.commentId = commentId;
        return this;
    }

    public int getViewNum() {
        return viewNum;
    }

    public MyDiscussionRep setViewNum(int viewNum) {
        this.viewNum = viewNum;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MyDiscussionRep setContent(String content) {
        this.content = content;
        return this;
    }

    public String getReplyTo() {
        return replyTo;
    }

    public MyDiscussionRep setReplyTo(String replyTo) {
        this.replyTo = replyTo;
        return this;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public MyDiscussionRep setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

    public long getAddTime() {
        return addTime;
    }

    public MyDiscussionRep setAddTime(long addTime) {
        this.addTime = addTime;
        return this;
    }

    public long getVid() {
        return vid;
    }

    public MyDiscussionRep setVid(long vid) {
        this.vid = vid;
        return this;
    }

    public String getCover() {
        return cover;
    }

    public MyDiscussionRep setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The only way to change isChecked after construction; it also returns this.
     */
    public MyDiscussionRep setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    @Override
    public String toString() {
        // Includes every field, isChecked among them. String fields are wrapped in quotes, so a
        // null content prints as content='null'.
        return "MyDiscussionRep{" +
               "status=" + status +
               ", updateTime=" + updateTime +
               ", type=" + type +
               ", cid=" + cid +
               ", commentId=" + commentId +
               ", viewNum=" + viewNum +
               ", content='" + content + '\'' +
               ", replyTo='" + replyTo + '\'' +
               ", userIcon='" + userIcon + '\'' +
               ", addTime=" + addTime +
               ", vid=" + vid +
               ", cover='" + cover + '\'' +
               ", isChecked=" + isChecked +
               '}';
    }
}
