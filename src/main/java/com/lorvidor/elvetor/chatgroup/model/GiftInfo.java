/*
 * Holds one gift event decoded by Gson: gift_id, sender and receiver users, the gift itself,
 * session_id, send_source and arena details. The nested UserBean and GiftBean mirror the JSON
 * objects under from_user, to_user and gift. buildGift merges them into the gift module's
 * GiftBean: it copies the gift fields through a JSON round trip, then sets receiver and sender id,
 * icon and name from the two users. It returns null unless gift, fromUser and toUser are all set.
 */
package com.lorvidor.elvetor.chatgroup.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.TextMessageExtraInfo;

/**
 * The nested GiftBean below is this package's copy; buildGift converts it into
 * com.zalretor.gift.network.entity.GiftBean.
 */
public class GiftInfo extends TextMessageExtraInfo {

    /**
     * Top-level gift_id; buildGift does not read it and takes gift data only from the nested gift
     * object.
     */
    @SerializedName(value = "gift_id")
    private int giftId;
    /**
     * Both users must be non-null for buildGift to produce a result.
     */
    @SerializedName(value = "from_user")
    private UserBean fromUser;
    /**
     * toUser supplies the receiver icon, nickname and id in buildGift.
     */
    @SerializedName(value = "to_user")
    private UserBean toUser;
    @SerializedName(value = "gift")
    private GiftBean gift;
    /**
     * session_id and send_source are ints that stay 0 when absent; buildGift does not read them.
     */
    @SerializedName(value = "session_id")
    private int session_id;
    @SerializedName(value = "send_source")
    private int send_source;
    @SerializedName(value = "arena_detail")
    private SingArenaInfo arena_detail;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public UserBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBean fromUser) {
        this.fromUser = fromUser;
    }

    public UserBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBean toUser) {
        this.toUser = toUser;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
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

    /**
     * Mirrors a user object in the gift JSON; buildGift reads its fields directly, preferring the
     * string s_uid over the numeric uid.
     */
    public static class UserBean {
        /**
         * uid : 1111
         * nick_name : 昵称
         * user_icon : 头像url
         * charm_value
         */
        @SerializedName(value = "uid")
        private long uid;
        @SerializedName(value = "nick_name")
        private String nickName;
        @SerializedName(value = "user_icon")
        private String userIcon;
        /**
         * String id that, when non-empty, buildGift parses with Long.parseLong and uses in place
         * of uid; a non-numeric value there throws NumberFormatException.
         */
        @SerializedName(value = "s_uid")
        private String sUid;
        /**
         * long here, while GiftBean holds charm_value as int.
         */
        @SerializedName(value = "charm_value")
        private long charmValue;
        @SerializedName(value = "charm_level")
        private int charmLevel;

        public long getCharmValue() {
            return charmValue;
        }

        /**
         * The charm setters and setsUid return this for chaining; the uid, nickName and userIcon
         * setters return void.
         */
        public UserBean setCharmValue(long charmValue) {
            this.charmValue = charmValue;
            return this;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public UserBean setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
            return this;
        }

        public String getsUid() {
            return sUid;
        }

        public UserBean setsUid(String sUid) {
            this.sUid = sUid;
            return this;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }
    }

    public static class GiftBean {

        /**
         * gfid : 18
         * gname : 灭霸戒
         * play_type : 1
         * only_effect : 0
         * gcnt : 1
         * resource_md5 : 1233u18y37
         * price : 300
         * bg_color : {"start":"#212121","end":"#000000"}
         */
        @SerializedName(value = "gfid")
        private int gfid;                   //id
        @SerializedName(value = "gname")
        private String gname;               //名字
        @SerializedName(value = "play_type")
        private int playType;               //播放类型
        @SerializedName(value = "only_effect")
        private int onlyEffect;             //仅需要播放动画
        @SerializedName(value = "gcnt")
        private int gcnt;                   //数量
        @SerializedName(value = "resource_md5")
        private String resourceMd5;         //md5
        @SerializedName(value = "resource")
        private String resource;            //下载地址
        @SerializedName(value = "price")
        private int price;                  //售价
        @SerializedName(value = "image_url")
        private String image_url;           //图片地址
        @SerializedName(value = "bg_color")
        private BgColorBean bgColor;        //背景
        /**
         * Stays 0 when user_receive_gold is absent; setUserReceiveGold returns this, unlike most
         * setters in this class.
         */
        @SerializedName(value = "user_receive_gold")
        private long userReceiveGold;
        @SerializedName(value = "charm_value")
        private int charmValue;
        /**
         * null when the wishes key is absent; copied like the other fields when buildGift runs.
         */
        @SerializedName(value = "wishes")
        private String wishes;

        public long getUserReceiveGold() {
            return userReceiveGold;
        }

        public GiftBean setUserReceiveGold(long userReceiveGold) {
            this.userReceiveGold = userReceiveGold;
            return this;
        }

        public int getGfid() {
            return gfid;
        }

        public void setGfid(int gfid) {
            this.gfid = gfid;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public int getPlayType() {
            return playType;
        }

        public void setPlayType(int playType) {
            this.playType = playType;
        }

        public int getOnlyEffect() {
            return onlyEffect;
        }

        public void setOnlyEffect(int onlyEffect) {
            this.onlyEffect = onlyEffect;
        }

        public int getGcnt() {
            return gcnt;
        }

        public void setGcnt(int gcnt) {
            this.gcnt = gcnt;
        }

        public String getResourceMd5() {
            return resourceMd5;
        }

        public void setResourceMd5(String resourceMd5) {
            this.resourceMd5 = resourceMd5;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public BgColorBean getBgColor() {
            return bgColor;
        }

        public void setBgColor(BgColorBean bgColor) {
            this.bgColor = bgColor;
        }

        public String getWishes() {
            return wishes;
        }

        public void setWishes(String wishes) {
            this.wishes = wishes;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public GiftBean setCharmValue(int charmValue) {
            this.charmValue = charmValue;
            return this;
        }

        /**
         * Holds the start and end strings of bg_color, each null when its key is absent.
         */
        public static class BgColorBean {
            /**
             * start : #212121
             * end : #000000
             */

            @SerializedName(value = "start")
            private String start;
            @SerializedName(value = "end")
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }

    /**
     * Returns null if gift, fromUser or toUser is missing. Otherwise it serializes gift to JSON
     * and deserializes that as the other GiftBean class, which yields a separate object, then
     * overwrites the receiver and sender fields.
     */
    public com.zalretor.gift.network.entity.GiftBean buildGift() {
        if (gift == null || fromUser == null || toUser == null) {
            return null;
        }
        // A fresh default Gson per call; the round trip matches fields only by their JSON names.
        Gson gson = new Gson();
        com.zalretor.gift.network.entity.GiftBean giftBean = gson.fromJson(gson.toJson(gift),
                com.zalretor.gift.network.entity.GiftBean.class);
        // Receiver fields are set after the round trip, so they override whatever the copy set for
        // them.
        giftBean.setReceiver_icon(toUser.userIcon);
        // Receiver id: s_uid wins when non-empty, e.g. sUid "123" with uid 7 gives 123; a null or
        // empty sUid falls back to uid, giving 7.
        if (!TextUtils.isEmpty(toUser.sUid)) {
            giftBean.setReceiver_id(Long.parseLong(toUser.sUid));
        } else {
            giftBean.setReceiver_id(toUser.uid);
        }
        giftBean.setReceiver_nickname(toUser.nickName);
        // Sender id follows the same rule as the receiver: parsed s_uid if non-empty, else the
        // numeric uid.
        if (!TextUtils.isEmpty(fromUser.sUid)) {
            giftBean.setUserId(Long.parseLong(fromUser.sUid));
        } else {
            giftBean.setUserId(fromUser.uid);
        }
        // Sender avatar and name come straight from fromUser and are null if missing from the
        // JSON.
        giftBean.setUserAvatar(fromUser.userIcon);
        giftBean.setUserName(fromUser.nickName);
        return giftBean;
    }
}
