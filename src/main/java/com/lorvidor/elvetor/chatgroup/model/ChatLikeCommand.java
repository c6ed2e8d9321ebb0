/*
 * Carries the fields of one like command as Gson maps them from JSON: user fields (nick_name, uid,
 * user_icon, city, is_welcome), the target t_uid, like_num and type, liked_user_total_flower_count
 * with a top-three rank list, and optional nested msg_detail and arena_detail objects. Fields with
 * @SerializedName read the key given there, and the rest read the key equal to their field name
 * under Gson's default naming. Numeric fields missing from the JSON stay 0 and object fields stay
 * null, so readers must check before use.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatLikeCommand {

    @SerializedName(value = "msg_id")
    private String msgId;

    /**
     * No annotation here, so the JSON key must match the field name exactly, underscores included;
     * renaming the field changes the key it reads.
     */
    private String nick_name;
    private String uid;

    /**
     * Returns this so it can be chained with setLikedUserTotalFlowerCount and setUser_icon; the
     * other setters return void and end a chain.
     */
    public ChatLikeCommand setFlowerRankTop3(List<RankData> flowerRankTop3) {
        this.flowerRankTop3 = flowerRankTop3;
        return this;
    }

    @SerializedName(value = "flower_rank_top3")
    private List<RankData> flowerRankTop3;

    /**
     * Held as long, unlike the int likeNum, so a total above Integer.MAX_VALUE still decodes.
     */
    @SerializedName(value = "liked_user_total_flower_count")
    private long likedUserTotalFlowerCount;
    @SerializedName(value = "like_num")
    private int likeNum;
    @SerializedName(value = "t_uid")
    private String tUid;
    @SerializedName(value = "type")
    private int type;
    @SerializedName(value = "send_source")
    private int send_source;
    /**
     * The JSON key msg_detail decodes into the nested MsgInfosBean type of MsgDetailResponse; it
     * is null when the key is absent.
     */
    @SerializedName(value = "msg_detail")
    private MsgDetailResponse.MsgInfosBean msgInfosBean;
    @SerializedName(value = "session_id")
    private int session_id;
    @SerializedName(value = "arena_detail")
    private SingArenaInfo arena_detail;
    private String user_icon;
    private String city;
    private int is_welcome;

    public List<RankData> getFlowerRankTop3() {
        return flowerRankTop3;
    }

    public long getLikedUserTotalFlowerCount() {
        return likedUserTotalFlowerCount;
    }

    public ChatLikeCommand setLikedUserTotalFlowerCount(long likedUserTotalFlowerCount) {
        this.likedUserTotalFlowerCount = likedUserTotalFlowerCount;
        return this;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public ChatLikeCommand setUser_icon(String user_icon) {
        this.user_icon = user_icon;
        return this;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getIs_welcome() {
        return is_welcome;
    }

    public void setIs_welcome(int is_welcome) {
        this.is_welcome = is_welcome;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public String getTUid() {
        return tUid;
    }

    public void setTUid(String tUid) {
        this.tUid = tUid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MsgDetailResponse.MsgInfosBean getMsgInfosBean() {
        return msgInfosBean;
    }

    public void setMsgInfosBean(MsgDetailResponse.MsgInfosBean msgInfosBean) {
        this.msgInfosBean = msgInfosBean;
    }

    public int getSession_id() {
        return session_id;
    }

    public void setSession_id(int session_id) {
        this.session_id = session_id;
    }

    public int getSend_source() {
        return send_source;
    }

    public void setSend_source(int send_source) {
        this.send_source = send_source;
    }

    public SingArenaInfo getArena_detail() {
        return arena_detail;
    }

    public void setArena_detail(SingArenaInfo arena_detail) {
        this.arena_detail = arena_detail;
    }
}
