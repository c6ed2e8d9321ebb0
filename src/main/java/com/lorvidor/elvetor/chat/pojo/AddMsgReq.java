package com.lorvidor.elvetor.chat.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A private chat message to send: who to whom, in which room, its type (0 text, 1 voice) and
 * content; a reply also names the comment it answers and that comment's root. A voice carries its
 * file's MD5 and its length in seconds.
 */
public class AddMsgReq {

    @SerializedName("uid") private long uid;
    @SerializedName("to_uid") private long to_uid;
    @SerializedName("room_id") private Long room_id;
    @SerializedName("msg_type") private int msg_type;
    @SerializedName("content") private String content;
    @SerializedName("comment_id") private Long comment_id;
    @SerializedName("root_comment_id") private Long root_comment_id;
    @SerializedName("md5") private String md5;
    @SerializedName("duration") private Integer duration;

    public AddMsgReq(long uid, long toUid, Long roomId, int msgType, String content) {
        this.uid = uid;
        this.to_uid = toUid;
        this.room_id = roomId;
        this.msg_type = msgType;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Long getComment_id() {
        return comment_id;
    }

    public void setComment_id(Long comment_id) {
        this.comment_id = comment_id;
    }

    public void setRoot_comment_id(Long root_comment_id) {
        this.root_comment_id = root_comment_id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
