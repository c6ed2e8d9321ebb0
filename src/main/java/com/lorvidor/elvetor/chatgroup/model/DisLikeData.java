/*
 * Collects the group, session, disliked user, message and is_kill values of a dislike under fixed
 * JSON keys. Every setter returns this, so one is built in a single chain, e.g. new
 * DisLikeData().setGroup_id(g).setMsg_id(m).setIs_kill(1).
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

public class DisLikeData {

    /**
     * The annotations repeat the field names, which pins each JSON key even if the field is
     * renamed or a naming policy is set.
     */
    @SerializedName(value = "group_id")
    private String group_id;

    /**
     * long here, while ChatLikeCommand and GiftInfo hold session_id as int.
     */
    @SerializedName(value = "session_id")
    private long session_id;

    @SerializedName(value = "dislike_uid")
    private String dislike_uid;

    @SerializedName(value = "msg_id")
    private String msg_id;

    @SerializedName(value = "is_kill")
    private int is_kill;

    public String getGroup_id() {
        return group_id;
    }

    public DisLikeData setGroup_id(String group_id) {
        this.group_id = group_id;
        return this;
    }

    public long getSession_id() {
        return session_id;
    }

    public DisLikeData setSession_id(long session_id) {
        this.session_id = session_id;
        return this;
    }

    public String getDislike_uid() {
        return dislike_uid;
    }

    public DisLikeData setDislike_uid(String dislike_uid) {
        this.dislike_uid = dislike_uid;
        return this;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public DisLikeData setMsg_id(String msg_id) {
        this.msg_id = msg_id;
        return this;
    }

    public int getIs_kill() {
        return is_kill;
    }

    public DisLikeData setIs_kill(int is_kill) {
        this.is_kill = is_kill;
        return this;
    }
}
