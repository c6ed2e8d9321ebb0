/*
 * Carries the waiting state of a sing arena as Gson reads it from JSON: a notice text, user, group
 * and session ids, a count, a status code, a previous rank, queued users and a list of uids. Every
 * setter returns this, so an instance built by hand can be filled in one chain. No member does
 * more than store and return a value.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SingArenaWaitInfo implements Serializable {

    /**
     * notice : 刚刚有7个人加入了30人大群
     * uid : 123456
     * group_id : 1
     * session_id : 1
     */

    @SerializedName("line_up_users")
    private List<LineUpData> line_up_users;

    @SerializedName("notice")
    private String notice;
    @SerializedName("uid")
    private String uid;
    @SerializedName("group_id")
    private String group_id;
    @SerializedName("session_id")
    private int session_id;
    /**
     * count comes from its own key; nothing here keeps it equal to the size of line_up_users or
     * uids.
     */
    @SerializedName("count")
    private int count;
    @SerializedName("status")
    private int status;// 唱歌状态：1.等待  2. 进行中 3.已结束
    @SerializedName("rank_num")
    private int rank_num;// 改变前排名
    /**
     * Holds Long ids, unlike the String uid above, so matching the two requires a conversion.
     */
    @SerializedName("uids")
    private List<Long> uids;


    public List<LineUpData> getLine_up_users() {
        return line_up_users;
    }

    public SingArenaWaitInfo setLine_up_users(List<LineUpData> line_up_users) {
        this.line_up_users = line_up_users;
        return this;
    }

    public String getNotice() {
        return notice;
    }

    public SingArenaWaitInfo setNotice(String notice) {
        this.notice = notice;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public SingArenaWaitInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getGroup_id() {
        return group_id;
    }

    public SingArenaWaitInfo setGroup_id(String group_id) {
        this.group_id = group_id;
        return this;
    }

    public int getSession_id() {
        return session_id;
    }

    public SingArenaWaitInfo setSession_id(int session_id) {
        this.session_id = session_id;
        return this;
    }

    public int getCount() {
        return count;
    }

    public SingArenaWaitInfo setCount(int count) {
        this.count = count;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public SingArenaWaitInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public int getRank_num() {
        return rank_num;
    }

    public SingArenaWaitInfo setRank_num(int rank_num) {
        this.rank_num = rank_num;
        return this;
    }

    public List<Long> getUids() {
        return uids;
    }

    public SingArenaWaitInfo setUids(List<Long> uids) {
        this.uids = uids;
        return this;
    }
}
