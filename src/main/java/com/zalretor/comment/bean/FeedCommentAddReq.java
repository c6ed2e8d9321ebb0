/*
 * Request body for adding a comment, serialised to JSON with Gson and encrypted by getReqValue.
 * Its constructors fill either text content or an md5 and duration, with or without reply targets
 * and province and city. Fields a constructor leaves out stay 0 or null; numbers are still
 * serialised, while null strings are omitted by Gson's default settings.
 */
package com.zalretor.comment.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.commonlib.AesCipher;

import java.io.File;

public class FeedCommentAddReq {
    @SerializedName("cid") private long cid;
    @SerializedName("content") private String content;
    @SerializedName("reply_to_uid") private long reply_to_uid;
    @SerializedName("root_comment_id") private long root_comment_id;
    @SerializedName("reply_to") private long reply_to;
    /**
     * Defaults to 1 unless a constructor taking commentType overrides it.
     */
    @SerializedName("comment_type") private int comment_type = 1;
    private File audio;
    private String md5;
    private int duration;
    /**
     * Fixed value with no setter, so every serialised request carries it.
     */
    private int version_code = 3800;
    private int from_chat_group;
    private String province;
    private String city;


    public FeedCommentAddReq(long cid, String content) {
        this.cid = cid;
        this.content = content;
    }

    public FeedCommentAddReq(long cid, String md5, int duration, int commentType, long reply_to,
                             long reply_to_uid, long root_comment_id, String province, String city) {
        this.cid = cid;
        this.md5 = md5;
        this.duration = duration;
        this.comment_type = commentType;
        this.reply_to = reply_to;
        this.reply_to_uid = reply_to_uid;
        this.root_comment_id = root_comment_id;
        this.province = province;
        this.city = city;
    }

    public FeedCommentAddReq(long cid, String md5, int duration, int commentType, String province, String city) {
        this.cid = cid;
        this.md5 = md5;
        this.duration = duration;
        this.comment_type = commentType;
        this.province = province;
        this.city = city;
    }

    public FeedCommentAddReq(long cid, String content, long reply_to, long reply_to_uid, long root_comment_id, int commentType) {
        this.cid = cid;
        this.content = content;
        this.reply_to = reply_to;
        this.reply_to_uid = reply_to_uid;
        this.root_comment_id = root_comment_id;
        this.comment_type = commentType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReply_to_uid() {
        return reply_to_uid;
    }

    public void setReply_to_uid(long reply_to_uid) {
        this.reply_to_uid = reply_to_uid;
    }

    public long getRoot_comment_id() {
        return root_comment_id;
    }

    public void setRoot_comment_id(long root_comment_id) {
        this.root_comment_id = root_comment_id;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public long getReply_to() {
        return reply_to;
    }

    public void setReply_to(long reply_to) {
        this.reply_to = reply_to;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public File getAudio() {
        return audio;
    }

    public void setAudio(File audio) {
        this.audio = audio;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getFrom_chat_group() {
        return from_chat_group;
    }

    /**
     * Returns this so it can be chained after a constructor.
     */
    public FeedCommentAddReq setFrom_chat_group(int from_chat_group) {
        this.from_chat_group = from_chat_group;
        return this;
    }

    /**
     * Serialises every non-transient field, then encrypts using the first 32 characters of
     * aesPassword and the first 16 of aesIv. A shorter string throws
     * StringIndexOutOfBoundsException, and a null one throws NullPointerException.
     */
    public String getReqValue(String aesIv, String aesPassword) {
        String json = new Gson().toJson(this);
        return AesCipher.encrypt(aesPassword.substring(0, 32), aesIv.substring(0,16), json);
    }

    /**
     * Prints only the three reply fields.
     */
    @Override
    public String toString() {
        return "FeedCommentAddReq{" +
                "reply_to_uid=" + reply_to_uid +
                ", reply_to=" + reply_to +
                ", root_comment_id=" + root_comment_id +
                '}';
    }
}
