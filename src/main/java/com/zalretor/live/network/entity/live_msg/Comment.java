/*
 * Models one entry in the live message list, where text, audio, user-action and update-notice
 * entries share these fields and each static factory fills only the fields it needs. The list view
 * type is derived from the type string as its index in LiveMsgType.VIEW_TYPE and is recomputed on
 * every getViewType call. The factories for the local user's own messages read uid, nickname and
 * avatar from AccountUtils only when logged in. Some setters return this for chaining and others
 * return void, so a chain stops at the first void setter.
 */
package com.zalretor.live.network.entity.live_msg;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.lib.AppManger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;

public class Comment {

    private String type;
    /**
     * Cached index into LiveMsgType.VIEW_TYPE: -1 when type is null or not listed, e.g.
     * "live_battle_info" or "live_update". Factories assign type directly and bypass this cache,
     * which getViewType repairs by recomputing.
     */
    private int viewType;
    // 评论内容
    private String content;
    // 评论用户id
    private long uid;
    // 评论用户头像
    private String avatar;
    // 评论用户名称
    private String name;
    // 评论用户等级
    private int level = 1;
    // 房间id
    private String sid = "0";
    private long id;
    // 图片评论，头像
    private String imageUrl;

    private int num;
    private String audioUrl;
    private int duration;
    private String md5;
    /**
     * Among the factories only buildSelfAudioComment sets this to true; the others leave it false.
     */
    private boolean isSendNearly;
    // 音频状态 0--正常 1--播放 2--暂停 3--结束
    private int audioStatus = 0;
    private int position;
    private boolean isHideStarView;
    private int isBanSpeak;
    private boolean isDefaultComment;
    private int defaultCommentPos;
    private String msgId;
    /**
     * Starts at 0, and no factory changes it.
     */
    private int starStatus = 0;
    private long privilege;

    /**
     * Filled by buildUpdateNotice; the other factories leave it null.
     */
    private String updateNotice;

    public int getViewType() {
        // indexOf returns the first match, so "live_resume", listed twice, always yields 10 and
        // never 14; "live_gift" yields 2.
        viewType = Arrays.asList(LiveMsgType.VIEW_TYPE).indexOf(type);
        return viewType;
    }

    /**
     * SOURCE retention means the annotation only guides compile-time checks of int arguments and
     * is dropped from the class file. The values below are plain int constants matching the
     * audioStatus field.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioStatus {
        int AUDIO_STATUS_NORMAL = 0;
        int AUDIO_STATUS_PLAY = 1;
        int AUDIO_STATUS_PAUSE = 2;
        int AUDIO_STATUS_END = 3;
    }

    public String getAvatar() {
        return avatar;
    }

    public Comment setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public boolean isSendNearly() {
        return isSendNearly;
    }

    public void setSendNearly(boolean sendNearly) {
        isSendNearly = sendNearly;
    }

    public String getType() {
        return type;
    }

    public Comment setType(String type) {
        this.type = type;
        // Keeps the cached viewType in step with the new type, e.g. "live_danmu" gives 0 and an
        // unlisted type gives -1.
        this.viewType = Arrays.asList(LiveMsgType.VIEW_TYPE).indexOf(type);
        return this;
    }

    public long getUid() {
        return uid;
    }

    public Comment setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Comment setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public Comment setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public long getId() {
        return id;
    }

    public Comment setId(long id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public Comment setContent(String content) {
        this.content = content;
        return this;
    }

    public String getName() {
        return name;
    }

    public Comment setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isHideStarView() {
        return isHideStarView;
    }

    public void setHideStarView(boolean hideStarView) {
        isHideStarView = hideStarView;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLevel() {
        return level;
    }

    public int getIsBanSpeak() {
        return isBanSpeak;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIsBanSpeak(int isBanSpeak) {
        this.isBanSpeak = isBanSpeak;
    }

    public boolean isDefaultComment() {
        return isDefaultComment;
    }

    public void setDefaultComment(boolean defaultComment) {
        isDefaultComment = defaultComment;
    }

    public int getDefaultCommentPos() {
        return defaultCommentPos;
    }

    public void setDefaultCommentPos(int defaultCommentPos) {
        this.defaultCommentPos = defaultCommentPos;
    }

    public int getStarStatus() {
        return starStatus;
    }

    public void setStarStatus(int starStatus) {
        this.starStatus = starStatus;
    }


    /**
     * Builds a message from the local user: content, level, type and star-view flag come from the
     * arguments. When logged in, uid, nickname and avatar come from the account; otherwise uid
     * stays 0 and name and avatar stay null.
     */
    public static Comment buildSelfComment(String content, int userLevel, String type, boolean isHideStarView) {
        Comment comment = new Comment();
        comment.content = content;
        comment.level = userLevel;
        comment.type = type;
        comment.isHideStarView = isHideStarView;
        if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
            // Long.parseLong throws NumberFormatException if the stored user id is null or not a
            // decimal number, so a malformed account id aborts the build.
            comment.uid = Long.parseLong(AccountUtils.getUserId(AppManger.getInstance().getApp()));
            comment.name = AccountUtils.getNickname(AppManger.getInstance().getApp());
            comment.avatar = AccountUtils.getAvatar(AppManger.getInstance().getApp());
        }
        return comment;
    }

    /**
     * Builds a message for another user from caller-supplied identity, with empty rather than null
     * content and no account lookup.
     */
    public static Comment buildUserActionComment(String name, long uid, String avatar, int userLevel, String type, boolean isHideStarView) {
        Comment comment = new Comment();
        comment.content = "";
        comment.level = userLevel;
        comment.type = type;
        comment.isHideStarView = isHideStarView;
        comment.uid = uid;
        comment.name = name;
        comment.avatar = avatar;
        return comment;
    }

    /**
     * 构建发送音频或者直接播放音频消息
     */
    public static Comment buildSelfAudioComment(@AudioStatus int audioStatus, String audioPath, int audioDuration, String md5, String type, int level) {
        // Marks the message as just sent and copies path, duration, MD5, level and initial audio
        // status. Identity follows the same logged-in rule as buildSelfComment, but isHideStarView
        // stays false.
        Comment comment = new Comment();
        comment.content = "";
        comment.audioUrl = audioPath;
        comment.duration = audioDuration;
        comment.type = type;
        comment.isSendNearly = true;
        comment.md5 = md5;
        comment.level = level;
        comment.setAudioStatus(audioStatus);
        if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
            comment.uid = Long.parseLong(AccountUtils.getUserId(AppManger.getInstance().getApp()));
            comment.name = AccountUtils.getNickname(AppManger.getInstance().getApp());
            comment.avatar = AccountUtils.getAvatar(AppManger.getInstance().getApp());
        }
        return comment;
    }

    /**
     * Takes identity from the arguments and records msgId, but sets no avatar, so getAvatar
     * returns null for these messages.
     */
    public static Comment buildAudioPayComment(long uid, String name, @AudioStatus int audioStatus, String audioPath, int audioDuration, int level, String md5, String type, String msgId) {
        Comment comment = new Comment();
        comment.content = "";
        comment.audioUrl = audioPath;
        comment.duration = audioDuration;
        comment.type = type;
        comment.setAudioStatus(audioStatus);
        comment.uid = uid;
        comment.name = name;
        comment.level = level;
        comment.md5 = md5;
        comment.msgId = msgId;
        return comment;
    }

    /**
     * Works like buildAudioPayComment but also sets an avatar, and audio status always starts at
     * AUDIO_STATUS_NORMAL whatever the caller wants.
     */
    public static Comment buildCommonAudioComment(long uid,String name,String avatar,String audioPath, int audioDuration, String md5,String type, String msgId, int level) {
        Comment comment = new Comment();
        comment.content = "";
        comment.audioUrl = audioPath;
        comment.duration = audioDuration;
        comment.type = type;
        comment.setAudioStatus(AudioStatus.AUDIO_STATUS_NORMAL);
        comment.uid = uid;
        comment.name = name;
        comment.avatar = avatar;
        comment.md5 = md5;
        comment.msgId = msgId;
        comment.level = level;
        return comment;
    }

    /**
     * Sets only type and notice text; content stays null, uid 0, level 1 and sid "0".
     */
    public static Comment buildUpdateNotice(String updateNotice, String type) {
        Comment comment = new Comment();
        comment.type = type;
        comment.updateNotice = updateNotice;
        return comment;
    }

    public int getNum() {
        return num;
    }

    public Comment setNum(int num) {
        this.num = num;
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getPrivilege() {
        return privilege;
    }

    public void setPrivilege(long privilege) {
        this.privilege = privilege;
    }

    public String getUpdateNotice() {
        return updateNotice;
    }

    public void setUpdateNotice(String updateNotice) {
        this.updateNotice = updateNotice;
    }
}
