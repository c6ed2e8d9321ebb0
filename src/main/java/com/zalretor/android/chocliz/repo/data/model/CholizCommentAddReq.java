/*
 * Builds the body for posting a comment on cid, as either text or audio identified by md5 and
 * duration, optionally as a reply inside a thread. Each constructor fills one shape and leaves the
 * other fields at their defaults: comment_type starts at 1 and version_code at 3800. getReqValue
 * turns the whole object into Gson JSON and encrypts it, so every non-transient field ends up in
 * the payload. Gson drops null fields by default, so unused strings such as content on an audio
 * request are left out.
 */
package com.zalretor.android.chocliz.repo.data.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.commonlib.AesCipher;

import java.io.File;

public class CholizCommentAddReq {
    /**
     * It has no setter and no annotation, so it is always sent as version_code with this value.
     */
    private int version_code = 3800;
    @SerializedName("cid")
    private long cid;
    @SerializedName("content")
    private String content;
    private String md5;
    @SerializedName("reply_to_uid")
    private long reply_to_uid; //点击的盖楼主的uid
    @SerializedName("reply_to")
    private long reply_to; //点击的哪条最新评论的ID
    private int duration;
    private String province;
    private String city;
    //盖楼适用
    @SerializedName("root_comment_id")
    private long root_comment_id;
    @SerializedName("comment_type")
    private int comment_type = 1;
    private File audio;//音频文件

    /**
     * Top-level text comment: md5, duration, the reply ids and location stay null or 0.
     */
    public CholizCommentAddReq(long cid, String content) {
        this.cid = cid;
        this.content = content;
    }

    /**
     添加音频评论
     */
    public CholizCommentAddReq(long cid, String md5, int duration, int comment_type, String province, String city) {
        this.cid = cid;
        this.md5 = md5;
        this.duration = duration;
        this.comment_type = comment_type;
        this.province = province;
        this.city = city;
    }

    /**
     * Audio reply: the audio fields plus reply_to, reply_to_uid and root_comment_id; content stays
     * null.
     */
    public CholizCommentAddReq(long cid, String md5, int duration, int comment_type, long reply_to, long reply_to_uid, long root_comment_id, String province, String city) {
        this.cid = cid;
        this.md5 = md5;
        this.duration = duration;
        this.comment_type = comment_type;
        this.reply_to = reply_to;
        this.reply_to_uid = reply_to_uid;
        this.root_comment_id = root_comment_id;
        this.province = province;
        this.city = city;
    }

    /**
     * Text reply: it takes the caller's comment_type instead of the default 1, and md5, duration,
     * province and city stay unset.
     */
    public CholizCommentAddReq(long cid, String content, long reply_to, long reply_to_uid,
                              long root_comment_id, int comment_type) {
        this.cid = cid;
        this.content = content;
        this.reply_to = reply_to;
        this.reply_to_uid = reply_to_uid;
        this.root_comment_id = root_comment_id;
        this.comment_type = comment_type;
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

    /**
     * Serializes this object with a new Gson and passes the JSON to AesCipher.encrypt with the
     * first 32 characters of key and the first 16 of iv. A shorter key or iv makes substring throw
     * StringIndexOutOfBoundsException, and a null one throws NullPointerException.
     */
    public String getReqValue(String iv,String key){
        String json = new Gson().toJson(this);
        return AesCipher.encrypt(key.substring(0,32),iv.substring(0,16),json);
    }


    @Override
    public String toString() {
        // Reports only the three reply fields, under the label FeedCommentAddReq.
        return "FeedCommentAddReq{" +
                "reply_to_uid=" + reply_to_uid +
                ", reply_to=" + reply_to +
                ", root_comment_id=" + root_comment_id +
                '}';
    }
}
