/*
 * Carries one decoded live-room message in a single mutable object whose fields are grouped by
 * use: anchor, gift with its receivers, chat line, and dialog data. Most setters return this so
 * several can be chained, but setNum, setResult, setMsg, setDuration, setRid, setTitle and setType
 * return void and must end a chain or stand alone. The two static builders read a filled instance
 * and fan it out into display records: buildGift gives one GiftBean per receiver, and buildComment
 * gives one Comment per receiver for a gift message or a single Comment otherwise. Neither builder
 * changes the source object.
 */
package com.zalretor.voice_live.network.entity;

import android.text.TextUtils;

import com.zalretor.gift.network.entity.GiftBean;
import com.zalretor.voice_live.network.entity.live_msg.Comment;
import com.zalretor.live.network.entity.live_msg.UserModel;

import java.util.ArrayList;
import java.util.List;

public class PlainData {
    private int position;
    /* 主播信息 */
    private UserModel anchor;

    /* 打赏信息 */
    private GiftBean gift;
    /**
     * Each entry, even a null one, yields its own GiftBean in buildGift and, for an
     * audio_live_gift message, its own Comment in buildComment; a null list yields no gift beans,
     * while buildComment then falls back to a single comment.
     */
    private List<UserModel> gift_receivers;

    /* 弹幕数据 */
    private UserModel user;
    /**
     * Compared against "audio_live_gift" in buildComment to choose per-receiver comments; this is
     * separate from the type argument that buildComment writes into each Comment.
     */
    private String type;
    private String txt;
    private long sid;
    private long cid;
    private String msg_id;

    /* 对话框数据 */
    private String title;
    private String goid;
    private String msg;
    private int game_type;
    private int result;
    private long duration;
    private long rid;
    private long uid;

    private String recall_msg;

    private long num;

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getRecall_msg() {
        return recall_msg;
    }

    public PlainData setRecall_msg(String recall_msg) {
        this.recall_msg = recall_msg;
        return this;
    }

    public int getGame_type() {
        return game_type;
    }

    public PlainData setGame_type(int game_type) {
        this.game_type = game_type;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public PlainData setPosition(int position) {
        this.position = position;
        return this;
    }

    public UserModel getAnchor() {
        return anchor;
    }

    public PlainData setAnchor(UserModel anchor) {
        this.anchor = anchor;
        return this;
    }

    public List<UserModel> getGift_receivers() {
        return gift_receivers;
    }

    public PlainData setGift(GiftBean gift) {
        this.gift = gift;
        return this;
    }

    public PlainData setGift_receivers(List<UserModel> gift_receivers) {
        this.gift_receivers = gift_receivers;
        return this;
    }

    public UserModel getUser() {
        return user;
    }

    public PlainData setUser(UserModel user) {
        this.user = user;
        return this;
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

    public long getUid() {
        return uid;
    }

    public PlainData setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public PlainData setMsg_id(String msg_id) {
        this.msg_id = msg_id;
        return this;
    }

    /**
     * Copies the shared gift fields and the sender into a fresh GiftBean for every receiver,
     * stamping each with the same showTs. A null gift, a null receiver list or an empty receiver
     * list all return an empty list. Example: a gift sent to three users gives three beans that
     * differ only in receiver id, icon and nickname.
     */
    public static List<GiftBean> buildGift(PlainData data, long showTs) {
        List<GiftBean> list = new ArrayList<>();
        if (data.getGift() == null) {
            return list;
        }
        if (data.getGift_receivers() == null) return list;
        for (UserModel receiver : data.getGift_receivers()) {
            GiftBean bean = new GiftBean();
            bean.setPlay_type(data.getGift().getPlay_type());
            bean.setGcnt(data.getGift().getGcnt());
            bean.setResource(data.getGift().getResource());
            bean.setGname(data.getGift().getGname());
            bean.setGfid(data.getGift().getGfid());
            bean.setResource_md5(data.getGift().getResource_md5());
            bean.setIcon(data.getGift().getIcon());
            bean.setShowTs(showTs);

            // Sender fields stay unset when user is null, but the bean is still added.
            if (data.getUser() != null) {
                bean.setUserName(data.getUser().getNickname());
                bean.setUserId(data.getUser().getUid());
                bean.setUserAvatar(data.getUser().getIcon());
            }
            // A null entry still produces a bean, just without receiver details.
            if (receiver != null) {
                bean.setReceiver_id(receiver.getUid());
                bean.setReceiver_icon(receiver.getIcon());
                bean.setReceiver_nickname(receiver.getNickname());
            }

            list.add(bean);
        }
        return list;
    }

    /**
     * Builds the chat entries for one message, stamping each with the given type argument rather
     * than the message's own type. Gift messages with a receiver list fan out per receiver;
     * everything else, including a gift message whose receiver list is null, becomes exactly one
     * Comment.
     */
    public static List<Comment> buildComment(PlainData data, String type) {
        List<Comment> list = new ArrayList<>();
        // TextUtils.equals accepts a null type, so a message without a type falls to the
        // single-comment branch; an empty receiver list here yields an empty result.
        if (TextUtils.equals("audio_live_gift", data.getType()) && data.getGift_receivers() != null) {
            for (UserModel receiver : data.getGift_receivers()) { // 一个人发的礼物会赠送给几个人
                Comment comment = new Comment();
                comment.setType(type);
                comment.setContent(data.getTxt());
                comment.setId(data.getMsg_id());
                if (data.getUser() != null) {
                    comment.setName(data.getUser().getNickname());
                    comment.setAvatar(data.getUser().getIcon());
                    comment.setUid(data.getUser().getUid());
                }
                // The gift name replaces the text content set above, so when a gift is present txt
                // never shows in these comments.
                if (data.getGift() != null) {
                    comment.setContent(data.getGift().getGname());
                    comment.setImageUrl(data.getGift().getIcon());
                    comment.setNum(data.getGift().getGcnt());
                }
                if (receiver != null) {
                    comment.setToUIcon(receiver.getIcon());
                    comment.setToUid(receiver.getUid());
                    comment.setToUName(receiver.getNickname());
                }
                list.add(comment);
            }

        } else {
            Comment comment = new Comment();
            comment.setType(type);
            comment.setContent(data.getTxt());
            comment.setId(data.getMsg_id());

            // Null or empty txt becomes an empty string; otherwise surrounding whitespace is
            // trimmed, so "  hi " shows as "hi".
            if (TextUtils.isEmpty(data.getTxt())) {
                comment.setContent("");
            } else {
                comment.setContent(data.getTxt().trim());
            }
            comment.setId(data.getMsg_id());

            if (data.getUser() != null) {
                comment.setName(data.getUser().getNickname());
                comment.setAvatar(data.getUser().getIcon());
                comment.setUid(data.getUser().getUid());
            }
            // As in the gift branch, a present gift overrides the trimmed text with its name and
            // adds its icon and count.
            if (data.getGift() != null) {
                comment.setContent(data.getGift().getGname());
                comment.setImageUrl(data.getGift().getIcon());
                comment.setNum(data.getGift().getGcnt());
            }
            list.add(comment);
        }

        return list;
    }
}
