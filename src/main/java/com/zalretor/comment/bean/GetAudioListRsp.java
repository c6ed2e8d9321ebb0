/*
 * Holds one page of a video's voice comments as a plain data object, along with the per-row state
 * a list keeps in each comment. The outer type pairs a count with a list of AudioBean rows. Each
 * row carries the server's fields plus local fields such as its row type, reply status, position
 * and local file. Both types only store and return values through getters and setters, with no
 * checks or derived values, so any rule linking fields is kept by whoever sets them. Both
 * implement Serializable, and every field is a primitive, String, enum or List of AudioBean, so a
 * page whose list is serializable can be written whole with Java serialization.
 */
package com.zalretor.comment.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a video's voice comments: the comments and the total count.
 */
public class GetAudioListRsp implements Serializable {

    /**
     * Kept apart from comments: nothing here ties it to comments.size(), so one page may hold
     * fewer rows than total reports.
     */
    private int total;
    /**
     * Null until setComments is called, since it has no initializer, so callers must check for
     * null before iterating.
     */
    private List<AudioBean> comments;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this page.
     */
    public List<AudioBean> getComments() {
        return comments;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getComments.
     */
    public void setComments(List<AudioBean> comments) {
        this.comments = comments;
    }

    /**
     * One voice comment as the server sends it, plus the list's own state: the row's type (a
     * comment, the header, the end of the list, or a playing state), whose reply it is to the
     * member, and the local file once recorded or downloaded.
     */
    public static class AudioBean implements Serializable {

        /**
         * The bean's row kind. Java serialization writes enum values by name, so renaming or
         * removing a constant stops beans saved with the old name from being read back.
         */
        public enum AudioType {
            normal, header, noMoreData, broadcasting, broadcasted, broadcastedNoOption, pause, resume
        }

        /**
         * Defaults to normal on a new bean. As with AudioType, the constants are serialized by
         * name, so renaming one breaks reading beans serialized earlier.
         */
        public enum CurrentStatus {
            normal, myReply, otherReply, replyMe
        }

        /**
         * comment_id and root_comment_id are separate longs that nothing here checks or relates.
         * Both start at 0, so a fresh bean reports id 0 until a setter runs.
         */
        private long comment_id;
        private long root_comment_id;
        private long uid;
        private String user_icon;
        private String nick_name;
        /**
         * digg_num and reply_num accept any int, negatives included, so a local like/unlike or
         * reply adjustment is not clamped here.
         */
        private int digg_num;
        private int reply_num;
        private String content;
        private long add_time;
        /**
         * Two separate remote addresses. Nothing in this class picks between audio_url and
         * mp3_url, and either stays null until set.
         */
        private String audio_url;
        private String mp3_url;
        private int duration;
        private String localPath;
        private String md5;
        /**
         * is_favorite is a boolean while is_original and is_alived are ints, so these flags are
         * not interchangeable. The getter follows the field name, giving isIs_favorite.
         */
        private boolean is_favorite;
        private int is_original;
        private int is_alived;
        private int userRole;
        private String ab;
        private String extra;
        /**
         * The reply_to_* fields mirror uid, user_icon, nick_name, is_original and is_alived one
         * for one, but each is set independently. On a bean where they are never set they keep 0
         * and null.
         */
        private long reply_to;
        private long reply_to_uid;
        private String reply_to_user_icon;
        private String reply_to_nick_name;
        private int reply_to_is_original;
        private int reply_to_is_alived;
        private String province;
        private String city;
        /**
         * totalNum and position are stored per bean and never recomputed here, so after rows are
         * inserted or removed each bean's position stays stale until the caller sets it again.
         */
        private int totalNum;
        private int position;
        /**
         * Unlike every other field, these two start non-null, so getAudioType and getCurrentStatus
         * return normal on a bean no setter has touched.
         */
        private AudioType audioType = AudioType.normal;
        private CurrentStatus currentStatus = CurrentStatus.normal;
        /**
         * Separate from AudioType.header: setHeader does not change audioType and setAudioType
         * does not change header. Code marking a header row must set whichever one its reader
         * checks.
         */
        private boolean header;
        private boolean scale;
        /**
         * myComment and replyStatus are likewise separate from CurrentStatus, and no setter here
         * keeps them in step with currentStatus.
         */
        private boolean myComment;
        private boolean replyStatus;

        public long getComment_id() {
            return comment_id;
        }

        public void setComment_id(long comment_id) {
            this.comment_id = comment_id;
        }

        public long getRoot_comment_id() {
            return root_comment_id;
        }

        public void setRoot_comment_id(long root_comment_id) {
            this.root_comment_id = root_comment_id;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public int getDigg_num() {
            return digg_num;
        }

        public void setDigg_num(int digg_num) {
            this.digg_num = digg_num;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getAdd_time() {
            return add_time;
        }

        public void setAdd_time(long add_time) {
            this.add_time = add_time;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getMp3_url() {
            return mp3_url;
        }

        public void setMp3_url(String mp3_url) {
            this.mp3_url = mp3_url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public boolean isIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(boolean is_favorite) {
            this.is_favorite = is_favorite;
        }

        public int getIs_original() {
            return is_original;
        }

        public void setIs_original(int is_original) {
            this.is_original = is_original;
        }

        public int getIs_alived() {
            return is_alived;
        }

        public void setIs_alived(int is_alived) {
            this.is_alived = is_alived;
        }

        public int getUserRole() {
            return userRole;
        }

        public void setUserRole(int userRole) {
            this.userRole = userRole;
        }

        public String getAb() {
            return ab;
        }

        public void setAb(String ab) {
            this.ab = ab;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public long getReply_to() {
            return reply_to;
        }

        public void setReply_to(long reply_to) {
            this.reply_to = reply_to;
        }

        public long getReply_to_uid() {
            return reply_to_uid;
        }

        public void setReply_to_uid(long reply_to_uid) {
            this.reply_to_uid = reply_to_uid;
        }

        public String getReply_to_user_icon() {
            return reply_to_user_icon;
        }

        public void setReply_to_user_icon(String reply_to_user_icon) {
            this.reply_to_user_icon = reply_to_user_icon;
        }

        public String getReply_to_nick_name() {
            return reply_to_nick_name;
        }

        public void setReply_to_nick_name(String reply_to_nick_name) {
            this.reply_to_nick_name = reply_to_nick_name;
        }

        public int getReply_to_is_original() {
            return reply_to_is_original;
        }

        public void setReply_to_is_original(int reply_to_is_original) {
            this.reply_to_is_original = reply_to_is_original;
        }

        public int getReply_to_is_alived() {
            return reply_to_is_alived;
        }

        public void setReply_to_is_alived(int reply_to_is_alived) {
            this.reply_to_is_alived = reply_to_is_alived;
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

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public AudioType getAudioType() {
            return audioType;
        }

        /**
         * Accepts null, after which getAudioType returns null rather than normal, and a switch on
         * that value throws NullPointerException.
         */
        public void setAudioType(AudioType audioType) {
            this.audioType = audioType;
        }

        public CurrentStatus getCurrentStatus() {
            return currentStatus;
        }

        public void setCurrentStatus(CurrentStatus currentStatus) {
            this.currentStatus = currentStatus;
        }

        public boolean isHeader() {
            return header;
        }

        public void setHeader(boolean header) {
            this.header = header;
        }

        public boolean isScale() {
            return scale;
        }

        public void setScale(boolean scale) {
            this.scale = scale;
        }

        public boolean isMyComment() {
            return myComment;
        }

        public void setMyComment(boolean myComment) {
            this.myComment = myComment;
        }

        public boolean isReplyStatus() {
            return replyStatus;
        }

        public void setReplyStatus(boolean replyStatus) {
            this.replyStatus = replyStatus;
        }
    }
}
