/*
 * A Serializable data holder for one comment as Gson reads and writes it, together with a list of
 * flat SubComment replies. Most fields are snake_case, so Gson matches JSON keys of the same
 * spelling without annotations. The other fields are five camelCase flags and a floor number, read
 * and written only through their accessors. Callers fill it either from JSON or through setters
 * and then read it back through getters. None of the methods depend on each other, so any call
 * order gives the same result.
 */
package com.zalretor.comment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedSubComment implements Serializable {
    /**
     * The annotation names the same key as the field, so the mapping would be identical without
     * it.
     */
    @SerializedName("is_alived")
    private int is_alived;
    private String udid;
    private long uid;
    private String nick_name;
    private long comment_id;
    private String user_icon;
    private String content;
    private long add_time;
    private int user_role;
    private int view_num;
    /**
     * Starting with an empty list means getReply_comments returns a list, not null, on a newly
     * built object. Deserialized JSON or setReply_comments can still replace it with null.
     */
    private List<SubComment> reply_comments = new ArrayList<>();
    private int comment_type;
    private int reply_count;
    private long reply_to;
    /**
     * Stays false unless a setter or the incoming JSON sets it.
     */
    private boolean is_favorite = false;
    /**
     * The annotation lets the JSON key impression_id fill this camelCase field.
     */
    @SerializedName("impression_id")
    private String impressionId;
    private long cid;
    private String reply_to_nick_name;
    private String reply_to_user_icon;
    private long reply_to_uid;
    private int digg_num;

    private boolean isThisDevice;
    private boolean isEmpty = false;
    private int floor;
    private boolean doubleLine = false;
    private boolean tail = false;

    private int is_original;

    public FeedSubComment() {
    }

    /**
     * Only uid and nick_name are set here. Every other field keeps its default: 0, null, false, or
     * the empty reply list.
     */
    public FeedSubComment(long uId, String nickName) {
        this.uid = uId;
        this.nick_name = nickName;
    }

    /**
     * Reads user_role. The accessor name is camelCase even though the field is not.
     */
    public int getUserRole() {
        return user_role;
    }

    public void setUserRole(int userRole) {
        this.user_role = userRole;
    }

    public int getIs_alived() {
        return is_alived;
    }

    /**
     * Returns this so setters can be chained. For example, new
     * FeedSubComment().setIs_alived(1).setIs_original(0) leaves both values on one object.
     */
    public FeedSubComment setIs_alived(int is_aliveds) {
        this.is_alived = is_aliveds;
        return this;
    }

    public long getReply_to() {
        return reply_to;
    }

    public void setReply_to(long reply_to) {
        this.reply_to = reply_to;
    }

    public int getIs_original() {
        return is_original;
    }

    /**
     * Returns this for chaining, like setIs_alived.
     */
    public FeedSubComment setIs_original(int is_original) {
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing items changes this
     * object's replies.
     */
    public List<SubComment> getReply_comments() {
        return reply_comments;
    }

    /**
     * Keeps the caller's list reference as is, and null is accepted.
     */
    public void setReply_comments(List<SubComment> reply_comments) {
        this.reply_comments = reply_comments;
    }

    /**
     * The accessor name repeats the Is prefix because it is built from the field name is_favorite.
     */
    public boolean isIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(boolean is_favorite) {
        this.is_favorite = is_favorite;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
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

    public boolean isThisDevice() {
        return isThisDevice;
    }

    /**
     * The parameter has a different name from the field, so the assignment needs no this
     * qualifier.
     */
    public void setThisDevice(boolean thisDevice) {
        isThisDevice = thisDevice;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public boolean isDoubleLine() {
        return doubleLine;
    }

    public void setDoubleLine(boolean doubleLine) {
        this.doubleLine = doubleLine;
    }

    public boolean isTail() {
        return tail;
    }

    public void setTail(boolean tail) {
        this.tail = tail;
    }

    /**
     * One reply inside reply_comments. It has the same snake_case fields as the outer class but no
     * list of its own, so replies nest only one level deep. Being static, it holds no reference to
     * the enclosing comment, and it can be serialized on its own.
     */
    public static class SubComment implements Serializable {
        private long add_time;
        private long comment_id;
        private int comment_type;
        private String content;
        private int digg_num;
        private String nick_name;
        private long reply_to;
        private String reply_to_nick_name;
        private long reply_to_uid;
        private String reply_to_user_icon;
        private String udid;
        private long uid;
        private String user_icon;
        private int user_role;
        private int view_num;
        private int is_original;

        /**
         * Defaults to false until the JSON or setIs_favorite sets it.
         */
        private boolean is_favorite = false;

        public int getIs_original() {
            return is_original;
        }

        /**
         * Returns this so calls can be chained, like the outer class's setIs_original.
         */
        public SubComment setIs_original(int is_original) {
            this.is_original = is_original;
            return this;
        }

        /**
         * This class has no matching setter, so user_role gets a value only through
         * deserialization.
         */
        public int getUserRole() {
            return user_role;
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
    }
}
