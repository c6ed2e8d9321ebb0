/*
 * Holds one message record as plain mutable fields with snake_case names, read and written only
 * through getters and setters that do no checking or conversion. Two accessor pairs reach
 * message_id. Three setters return the object for chaining, while the rest return void.
 */
package com.lorvidor.elvetor.param;

@Deprecated
public class MyMsgH5Data {
    /**
     * Shared by setMessageId/getMessageId and setMessage_id/getMessage_id, so a write through
     * either pair is seen through both.
     */
    private String message_id;
    private String comment_id;
    private String interaction_id;
    private String interaction_title;
    private String comment_content;
    private String from_udid;
    private String reply_content;
    private String from_uid;
    private String to_uid;
    private String reply_nick_name;
    private String reply_user_icon;
    private String message;
    /**
     * Stays 0 until set because primitives have no absent state; likewise every other int and long
     * field starts at 0 and is_deleted starts at false.
     */
    private int type;
    /**
     * Kept as a long exactly as given; nothing here converts units, so every caller must use the
     * same one.
     */
    private long add_time;
    private String nick_name;
    private String user_icon;
    private String vid;
    private String cover;
    private int category_id;
    /**
     * An int rather than a boolean, so whatever number the caller sets is kept unchanged.
     */
    private int is_original;
    private String category_title;
    /**
     * Read through isIs_deleted, following the is-prefix form that Java bean rules use for boolean
     * getters.
     */
    private boolean is_deleted;
    private String mp3_url;
    private String reply_mp3_url;
    /**
     * Declared long while duration is int, so only this field holds values above
     * Integer.MAX_VALUE; copying one into the other needs an explicit cast.
     */
    private long reply_duration;
    private int duration;

    // region getter、setter

    public void setMessageId(String message_id) {
        this.message_id = message_id;
    }

    public String getMessageId() {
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

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_title() {
        return category_title;
    }

    public void setCategory_title(String category_title) {
        this.category_title = category_title;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_nick_name() {
        return reply_nick_name;
    }

    public void setReply_nick_name(String reply_nick_name) {
        this.reply_nick_name = reply_nick_name;
    }

    public String getReply_user_icon() {
        return reply_user_icon;
    }

    public void setReply_user_icon(String reply_user_icon) {
        this.reply_user_icon = reply_user_icon;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getFrom_udid() {
        return from_udid;
    }

    public void setFrom_udid(String from_udid) {
        this.from_udid = from_udid;
    }

    public String getInteraction_id() {
        return interaction_id;
    }

    public void setInteraction_id(String interaction_id) {
        this.interaction_id = interaction_id;
    }

    public String getInteraction_title() {
        return interaction_title;
    }

    public void setInteraction_title(String interaction_title) {
        this.interaction_title = interaction_title;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getMessage_id() {
        return message_id;
    }

    /**
     * Returns this so calls can chain, for example new
     * MyMsgH5Data().setMessage_id(id).setIs_original(1).setIs_deleted(false), which uses all three
     * chaining setters.
     */
    public MyMsgH5Data setMessage_id(String message_id) {
        this.message_id = message_id;
        return this;
    }

    public int getIs_original() {
        return is_original;
    }

    public MyMsgH5Data setIs_original(int is_original) {
        this.is_original = is_original;
        return this;
    }

    public boolean isIs_deleted() {
        return is_deleted;
    }

    public MyMsgH5Data setIs_deleted(boolean is_deleted) {
        this.is_deleted = is_deleted;
        return this;
    }

    public String getReply_mp3_url() {
        return reply_mp3_url;
    }

    public void setReply_mp3_url(String reply_mp3_url) {
        this.reply_mp3_url = reply_mp3_url;
    }

    public String getMp3_url() {
        return mp3_url;
    }

    public void setMp3_url(String mp3_url) {
        this.mp3_url = mp3_url;
    }

    public long getReply_duration() {
        return reply_duration;
    }

    public void setReply_duration(long reply_duration) {
        this.reply_duration = reply_duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
    
    // endregion
}
