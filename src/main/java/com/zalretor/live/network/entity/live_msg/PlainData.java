/*
 * Holds the content part of a pushed live-room message in one flat object, with fields for
 * comments, gifts, voice gifts, notices, display rules and PK battle data. Three static builders
 * turn a filled instance into display beans: buildGift makes a GiftBean, buildVoiceGift makes a
 * VoiceGiftBean and buildComment makes a Comment. Each builder copies sender details from the
 * nested UserModel when it is present. ReplyType, StopType and SubType give names to values of
 * reply_type, stop_type and sub_type.
 */
package com.zalretor.live.network.entity.live_msg;

import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.gift.network.entity.VoiceGiftBean;
import com.zalretor.live.R;
import com.zalretor.live.network.entity.audio.Audio;
import com.zalretor.live.network.entity.pk.PkInfoRsp;

/**
 * 消息的内容部分
 */

public class PlainData {
    /**
     * text, txt and msg are three separate string fields; buildComment reads only txt, so setting
     * text or msg never changes a built comment's content.
     */
    private String text;
    /**
     * buildComment uses sid as the comment's id.
     */
    private long sid;
    private long cid;
    private GiftBean gift;
    private String goid;
    private String msg;
    private long rid;
    private long duration;
    private String type;
    private String title;
    private String sub_type;
    /**
     * msg_id is exposed through getMsgId/setMsgId and is a different field from uhMsgId.
     */
    private String msg_id;
    private String notice_type;
    private int is_follow;
    private String txt;

    /**
     * Sender of the message; all three builders check it for null and, when it is missing, leave
     * their sender fields unset.
     */
    private UserModel user;
    private long value;
    private long uid;
    private String action_type;
    private String display_type_v2;
    /**
     * room_id, voice, display_type, is_global, stop_type, session_id, mm_user_id, mm_room_token,
     * reply_type and battle_info have getters but no setters in this class.
     */
    private long room_id;
    /**
     * Voice-gift payload; buildVoiceGift reads it without a null check, so it must be present
     * before that builder is called.
     */
    private Audio voice;
    private int display_type; //	1：所有用户 2：v用户
    private int is_global;
    private int stop_type;
    /**
     * This id, not msg_id, is the one buildVoiceGift and buildComment copy onto their results.
     */
    private String uhMsgId;
    private String session_id;
    private String mm_user_id;
    private String mm_room_token;

    /**
     * Its values are named in ReplyType.
     */
    private int reply_type;

    /**
     * PK battle state carried inside a message, in the same type used for the PK info response.
     */
    private PkInfoRsp battle_info;

    /**
     * Its accessors are getUpdateParams/setUpdateParams, not names matching the field.
     */
    private UpdateParams update_param;

    public UpdateParams getUpdateParams() {
        return update_param;
    }

    public void setUpdateParams(UpdateParams update_param) {
        this.update_param = update_param;
    }

    public UserModel getUser() {
        return user;
    }

    /**
     * Returns this so calls can chain; only the user, txt, sid, cid, gift and goid setters do
     * this, and every other setter returns void.
     */
    public PlainData setUser(UserModel user) {
        this.user = user;
        return this;
    }

    public String getUhMsgId() {
        return uhMsgId;
    }

    public void setUhMsgId(String uhMsgId) {
        this.uhMsgId = uhMsgId;
    }

    public String getTxt() {
        return txt;
    }

    public PlainData setTxt(String txt) {
        this.txt = txt;
        return this;
    }

    public long getSid() {
        return sid;
    }

    public PlainData setSid(long sid) {
        this.sid = sid;
        return this;
    }

    public long getCid() {
        return cid;
    }

    public PlainData setCid(long cid) {
        this.cid = cid;
        return this;
    }

    public GiftBean getGift() {
        return gift;
    }

    public PlainData setGift(GiftBean gift) {
        this.gift = gift;
        return this;
    }

    public String getGoid() {
        return goid;
    }

    public PlainData setGoid(String goid) {
        this.goid = goid;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    public String getMsgId() {
        return msg_id;
    }

    public void setMsgId(String msg_id) {
        this.msg_id = msg_id;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAction_type() {
        return action_type;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public String getDisplay_type_v2() {
        return display_type_v2;
    }

    public void setDisplay_type_v2(String display_type_v2) {
        this.display_type_v2 = display_type_v2;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 构建礼物消息
     *
     * @param data
     * @param ts
     * @return
     */
    public static GiftBean buildGift(PlainData data, long ts) {
        // Without a gift there is nothing to build, so null is returned and callers must handle
        // that result.
        if (data.getGift() == null) {
            return null;
        }

        // A new GiftBean is filled instead of returning the parsed one, so showTs and sender
        // fields are set on the copy without touching data's gift; only the nine properties copied
        // below are carried over.
        GiftBean gift = new GiftBean();
        gift.setPlay_type(data.getGift().getPlay_type()); //礼物类型

        gift.setGcnt(data.getGift().getGcnt());
        gift.setResource(data.getGift().getResource());
        gift.setGname(data.getGift().getGname());
        gift.setGfid(data.getGift().getGfid());
        gift.setResource_md5(data.getGift().getResource_md5());
        gift.setOnly_effect(data.getGift().getOnly_effect());
        gift.setIcon(data.getGift().getIcon());
        gift.setPrice(data.getGift().getPrice());
        // ts is stored as the show timestamp exactly as given; the builder never reads a clock
        // itself.
        gift.setShowTs(ts);

        if (data.getUser() != null) {
            gift.setUserName(data.getUser().getNickname());
            gift.setUserId(data.getUser().getUid());
            gift.setUserAvatar(data.getUser().getIcon());
        }

        return gift;
    }

    /**
     * 构建语音礼物消息
     *
     * @param data
     * @return
     */
    public static VoiceGiftBean buildVoiceGift(PlainData data) {
        // The voice payload is split two ways: resource, gfid and resource_md5 go on the outer
        // bean, while duration, md5 and url go into the nested Voice.
        VoiceGiftBean voice = new VoiceGiftBean();
        // A local drawable is set as the default head image, next to the sender avatar URL copied
        // below.
        voice.setDefaultHeadSource(R.drawable.v8_author_avatar_default);
        voice.setResource(data.getVoice().getResource());
        voice.setGfid(data.getVoice().getGfid());
        voice.setResource_md5(data.getVoice().getResource_md5());
        voice.setUnMsgId(data.getUhMsgId());

        VoiceGiftBean.Voice v = new VoiceGiftBean.Voice();
        v.setDuration(data.getVoice().getDuration());
        v.setMd5(data.getVoice().getMd5());
        v.setUrl(data.getVoice().getUrl());

        voice.setVoice(v);

        if (data.getUser() != null) {
            voice.setUserName(data.getUser().getNickname());
            voice.setUserId(data.getUser().getUid());
            voice.setUserAvatar(data.getUser().getIcon());
            // A user without a level leaves the bean's level unset rather than failing.
            if (data.getUser().getLevel() != null) {
                voice.setLevel(data.getUser().getLevel().getVal());
            }
        }

        return voice;
    }

    /**
     * 构建评论消息
     *
     * @param data
     * @return
     */
    public static Comment buildComment(PlainData data, String type) {

        Comment comment = new Comment();
        comment.setType(type);
        // Content starts as txt and is replaced by the gift name further down if a gift is
        // attached.
        comment.setContent(data.getTxt());
        comment.setId(data.getSid());
        comment.setMsgId(data.getUhMsgId());

        if (data.getUser() != null) {
            comment.setName(data.getUser().getNickname());
            comment.setAvatar(data.getUser().getIcon());
            comment.setUid(data.getUser().getUid());
            comment.setPrivilege(data.getUser().getPrivilege());
            if (data.getUser().getLevel() != null) {
                comment.setLevel(data.getUser().getLevel().getVal());
            }
        }

        // A gift overrides the text: for txt "hi" with a gift named Rose and gcnt 3, the comment
        // ends with content Rose, the gift icon as its image and num 3.
        if (data.getGift() != null) {
            comment.setContent(data.getGift().getGname());
            comment.setImageUrl(data.getGift().getIcon());
            comment.setNum(data.getGift().getGcnt());
        }

        return comment;
    }

    public long getRoom_id() {
        return room_id;
    }

    public Audio getVoice() {
        return voice;
    }

    public int getDisplay_type() {
        return display_type;
    }

    public int getIs_global() {
        return is_global;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getMm_user_id() {
        return mm_user_id;
    }

    public String getMm_room_token() {
        return mm_room_token;
    }

    public int getReply_type() {
        return reply_type;
    }

    public PkInfoRsp getBattle_info() {
        return battle_info;
    }

    // 0：拒绝 1：接受
    public interface ReplyType {
        /**
         * Values compared with reply_type.
         */
        int REFUSE = 0;
        int CONFIRM = 1;
    }

    public interface StopType {
        /**
         * Only codes 3 and 4 of stop_type have names here; any other code has no constant.
         */
        int ERROR = 3;
        int SURRENDER = 4;
    }

    public int getStop_type() {
        return stop_type;
    }

    public interface SubType {
        /**
         * These are Strings, so they must be compared with equals against sub_type.
         */
        String PANEL_GIFT = "panel_gift";
        String PANEL_CHARGE = "panel_charge";
        String USER_MONEY = "user_money";
        String AUDIENCE = "audience";
        String POPULARITY = "popularity";
    }
}
