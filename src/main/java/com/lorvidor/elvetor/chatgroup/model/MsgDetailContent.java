/*
 * Models one message body read from JSON: a name, a raw "extra" JSON string, a sender UserBean,
 * mp3 and file URLs, and a size. The extra string is parsed on demand into an Extra object that
 * getMusic, getMsg_type and getDuration share through the extraBean cache, so whichever of them
 * runs first does the parse. getMusic then parses a second time, reading Extra's lyric_id string
 * as JSON for a Music object and caching the result in music. The outer class and both nested
 * beans are Serializable.
 */
package com.lorvidor.elvetor.chatgroup.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.util.JsonUtils;

import java.io.Serializable;

public class MsgDetailContent implements Serializable {

    @SerializedName("name")
    private String name;
    /**
     * Cache filled by getMusic; once it is non-null it is returned as is, without looking at extra
     * again.
     */
    private Music music;
    /**
     * Raw JSON text behind extraBean; setExtra resets neither extraBean nor music, so once they
     * are parsed, later changes to this string are not seen by the three derived getters.
     */
    @SerializedName("extra")
    private String extra;
    @SerializedName("user")
    private MsgDetailContent.UserBean user;
    @SerializedName("mp3_url")
    private String mp3Url;
    @SerializedName("fileUrl")
    private String fileUrl;
    @SerializedName("size")
    private int size;

    /**
     * Parsed form of extra, built by whichever of getMusic, getMsg_type or getDuration first finds
     * it null while extra is non-empty.
     */
    private MsgDetailContent.Extra extraBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public MsgDetailContent.UserBean getUser() {
        return user;
    }

    public void setUser(MsgDetailContent.UserBean user) {
        this.user = user;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Each step runs only while its cache is null. A null or empty extra leaves extraBean null,
     * and the method returns music as it already stands. If a parse yields null, that cache stays
     * null and the next call tries again.
     */
    public Music getMusic() {
        if (extraBean == null && !TextUtils.isEmpty(this.extra)) {
            extraBean = JsonUtils.fromJson(this.extra, MsgDetailContent.Extra.class);
        }
        // This check follows the extra parse, so one call can fill both caches; for example, an
        // extra whose lyric_id holds Music JSON gives an Extra, and that lyricId string is then
        // parsed into music.
        if (extraBean != null && music == null) {
            music = JsonUtils.fromJson(extraBean.getLyricId(), Music.class);
        }
        return music;
    }

    /**
     * Returns the msgType of the parsed Extra; an Extra whose msgType was never set gives 0, not
     * the fallback below.
     */
    public int getMsg_type() {
        if (extraBean == null && !TextUtils.isEmpty(this.extra)) {
            extraBean = JsonUtils.fromJson(this.extra, MsgDetailContent.Extra.class);
        }
        if (extraBean != null) {
            return extraBean.getMsgType();
        }
        // The fallback 3 is used only when extra is null or empty or its parse gives null; it
        // equals MessageType.MESSAGE_TYPE_VOICE.
        return 3;
    }

    /**
     * Uses the same lazy parse as getMsg_type; for extra {"msg_type":1,"duration":15} it returns
     * 15, and a later getMsg_type reuses the cached Extra and returns 1.
     */
    public int getDuration() {
        if (extraBean == null && !TextUtils.isEmpty(this.extra)) {
            extraBean = JsonUtils.fromJson(this.extra, MsgDetailContent.Extra.class);
        }
        if (extraBean != null) {
            return extraBean.getDuration();
        }
        // 0 is returned only when no Extra could be obtained, which is the same value an Extra
        // without a duration would give.
        return 0;
    }

    /**
     * Sender details keyed id, name and portrait; its own extra is kept as plain text, and nothing
     * in this class parses it.
     */
    public static class UserBean implements Serializable {

        @SerializedName("extra")
        private String extra;
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("portrait")
        private String portrait;

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Target type for parsing the outer extra string; the outer class reads only msgType, duration
     * and lyricId from it, and every other field is reached only through these accessors.
     */
    public static class Extra implements Serializable {

        @SerializedName("affair_id")
        private String affairId;
        /**
         * A missing key leaves this false, the same as an explicit false.
         */
        @SerializedName("canceled")
        private boolean canceled;
        @SerializedName("reply_to")
        private String replyTo;
        @SerializedName("notice_id")
        private String noticeId;
        /**
         * getMusic passes this string to the JSON parser as a Music object, so it is read as JSON
         * text, not used as a bare id.
         */
        @SerializedName("lyric_id")
        private String lyricId;
        @SerializedName("chat_reply_to")
        private String chatReplyTo;

        @SerializedName("duration")
        private int duration;
        @SerializedName("height")
        private int height;
        @SerializedName("location")
        private String location;
        /**
         * Read by the outer getMsg_type; compare its values with the MessageType and
         * MessageSubType constants.
         */
        @SerializedName("msg_type")
        private int msgType;
        @SerializedName("md5")
        private String md5;
        @SerializedName("width")
        private int width;

        /**
         * Images come in three md5 and url pairs (origin, clearness, thumbnail), next to the
         * separate md5, width and height fields.
         */
        @SerializedName("origin_md5")
        private String originMd5;
        @SerializedName("origin_url")
        private String originUrl;
        @SerializedName("clearness_md5")
        private String clearnessMd5;
        @SerializedName("clearness_url")
        private String clearnessUrl;
        @SerializedName("thumbnail_md5")
        private String thumbnailMd5;
        @SerializedName("thumbnail_url")
        private String thumbnailUrl;
        /**
         * Like callReply and resId below, this int defaults to 0 when its key is absent.
         */
        @SerializedName("visible_type")
        private int visibleType;
        @SerializedName("notice_content")
        private String noticeContent;
        @SerializedName("call_reply")
        private int callReply;
        @SerializedName("res_id")
        private int resId;

        public String getThumbnailMd5() {
            return thumbnailMd5;
        }

        public void setThumbnailMd5(String thumbnailMd5) {
            this.thumbnailMd5 = thumbnailMd5;
        }

        public String getAffairId() {
            return affairId;
        }

        public void setAffairId(String affairId) {
            this.affairId = affairId;
        }

        public boolean isCanceled() {
            return canceled;
        }

        public void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }

        public String getReplyTo() {
            return replyTo;
        }

        public void setReplyTo(String replyTo) {
            this.replyTo = replyTo;
        }

        public String getNoticeId() {
            return noticeId;
        }

        public void setNoticeId(String noticeId) {
            this.noticeId = noticeId;
        }

        public String getLyricId() {
            return lyricId;
        }

        public void setLyricId(String lyricId) {
            this.lyricId = lyricId;
        }

        public String getChatReplyTo() {
            return chatReplyTo;
        }

        public void setChatReplyTo(String chatReplyTo) {
            this.chatReplyTo = chatReplyTo;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }

        public String getClearnessUrl() {
            return clearnessUrl;
        }

        public void setClearnessUrl(String clearnessUrl) {
            this.clearnessUrl = clearnessUrl;
        }

        public int getVisibleType() {
            return visibleType;
        }

        public void setVisibleType(int visibleType) {
            this.visibleType = visibleType;
        }

        public int getCallReply() {
            return callReply;
        }

        public void setCallReply(int callReply) {
            this.callReply = callReply;
        }

        public int getResId() {
            return resId;
        }

        public void setResId(int resId) {
            this.resId = resId;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getOriginMd5() {
            return originMd5;
        }

        public void setOriginMd5(String originMd5) {
            this.originMd5 = originMd5;
        }

        public String getOriginUrl() {
            return originUrl;
        }

        public void setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
        }

        public String getClearnessMd5() {
            return clearnessMd5;
        }

        public void setClearnessMd5(String clearnessMd5) {
            this.clearnessMd5 = clearnessMd5;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getNoticeContent() {
            return noticeContent;
        }

        public void setNoticeContent(String noticeContent) {
            this.noticeContent = noticeContent;
        }
    }
}
