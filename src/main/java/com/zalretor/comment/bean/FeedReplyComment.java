/*
 * Data model for one comment or reply, mapped to JSON by field name and Serializable, so it can be
 * put in a Bundle. Most fields have plain getters and setters. isMain defaults to false and is
 * read by LoadSubCommentAdapterWrapper, which gives main rows view type 0 and other rows type 1.
 */
package com.zalretor.comment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedReplyComment implements Serializable {

    private long uid;
    private String udid;
    private String nick_name;
    private long comment_id;
    private String user_icon;
    private String content;
    private long add_time;
    private int view_num;
    private int reply_count;//reply总数
    private int comment_type;
    private boolean is_favorite = false;
    private String reply_to_user_icon;
    private String reply_to_nick_name;
    /**
     * Integer flag rather than boolean, like is_alived and is_author, so code compares it against
     * numbers.
     */
    private int is_original;
    private long reply_to_uid;
    private long reply_to;
    private int digg_num;
    /**
     * The annotation names the same key as the field, so it does not change the JSON.
     */
    @SerializedName("is_alived")
    private int is_alived;// 评论删除标示
    private int is_author;
    /**
     * Exposed as getUserRole and setUserRole, though the JSON key stays user_role.
     */
    private int user_role;

    /**
     * Not set by either constructor; stays false unless setMain is called or the JSON holds an
     * isMain key.
     */
    private boolean isMain = false;

    public FeedReplyComment() {
    }

    /**
     * Sets only uid and nick_name; every other field keeps its default.
     */
    public FeedReplyComment(long uid, String nick_name) {
        this.uid = uid;
        this.nick_name = nick_name;
    }

    public int getUserRole() {
        return user_role;
    }

    public void setUserRole(int user_role) {
        this.user_role = user_role;
    }

    public int getIs_original() {
        return is_original;
    }

    /**
     * Returns this so flag setters can be chained, as setIs_alived does too.
     */
    public FeedReplyComment setIs_original(int is_original) {
        this.is_original = is_original;
        return this;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public int getView_num() {
        return view_num;
    }

    public void setView_num(int view_num) {
        this.view_num = view_num;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getReply_to_user_icon() {
        return reply_to_user_icon;
    }

    public void setReply_to_user_icon(String reply_to_user_icon) {
        this.reply_to_user_icon = reply_to_user_icon;
    }

    public String getReply_to_nick_name() {
        return reply_to_nick_name;
    }

    public void setReply_to_nick_name(String reply_to_nick_name) {
        this.reply_to_nick_name = reply_to_nick_name;
    }

    public long getReply_to() {
        return reply_to;
    }

    public void setReply_to(long reply_to) {
        this.reply_to = reply_to;
    }

    public long getReply_to_uid() {
        return reply_to_uid;
    }

    public void setReply_to_uid(long reply_to_uid) {
        this.reply_to_uid = reply_to_uid;
    }


    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public int getIs_alived() {
        return is_alived;
    }

    public int getIs_author() {
        return is_author;
    }

    public void setIs_author(int is_author) {
        this.is_author = is_author;
    }

    public FeedReplyComment setIs_alived(int is_alived) {
        this.is_alived = is_alived;
        return this;
    }
}
