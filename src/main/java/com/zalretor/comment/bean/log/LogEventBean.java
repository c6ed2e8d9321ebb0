/*
 * Holds the fields of one comment-module log event as plain mutable state, filled through setters
 * and read back through getters with no checks of its own. String fields start null and every
 * numeric field starts at -1, so -1 reads back for any number no setter has written. Three int
 * fields are also public and can be written directly. Only getPosition transforms its value; every
 * other getter returns the stored field unchanged.
 */
package com.zalretor.comment.bean.log;

import androidx.annotation.NonNull;

import com.zalretor.comment.constant.CommentConstants;

public class LogEventBean {

    /**
     * These string fields stay null until their setters run, and nothing here limits their content
     * or length.
     */
    private String _mAb;
    private String _mAuMessageId;

    private String _mEventType;
    private String _mStrategy;
    /**
     * Set to null at the start, so getSource and getMd5 return null until setSource or setMd5 has
     * been called.
     */
    private String _mSource = null;
    private String _mMd5 = null;

    private String _mImpressionId;
    private String _mStyle;
    private String _mFrom;

    private String _mStartFrom;
    private String _mMsgId;
    private String _mPlayListId;
    private String _mTab;

    private String _mExtra;
    /**
     * These three use snake_case names, and their accessors follow the same pattern, as in
     * getAudio_md5 and setAudio_md5.
     */
    private String audio_md5;
    private String audio_size;
    private String city_name;


    /**
     * Each numeric field defaults to -1. Ids are long, counts and flags are int, and the durations
     * and the play count are double.
     */
    private long _mVid = -1;
    private long _mCid = -1;
    private int _mCategoryId = -1;
    private int _mScore = -1;
    private int _mAuthorType = -1;
    private long _mAuthorId = -1;
    private long _mAudioAuthorId = -1;
    private int _mCommCnts = -1;
    private double _mDuration = -1;
    private double _mAudioDuration = -1;
    private double _mAuPlayDuration = -1;
    private double _mPlayCnts = -1;
    private int _mPlayEndPont = -1;
    private int _mSessionAppearCount = -1;
    private int _mIsGuide = -1;
    private int _mCommonShow = -1;

    // 视频时长
    private int _mVideoDuration = -1;
    /**
     * Unlike the double durations above, this field and the audio count hold only whole values.
     */
    private int _mAudioCnts = -1;
    /**
     * These fields are public as well as settable, so direct writes bypass the setters.
     * getPosition still applies the offset to whatever is stored here, while getExtPosition
     * returns it raw.
     */
    public int position = -1;
    public int is_user_login = -1;
    public int online = -1;

    public void setEventType(@NonNull String eventType) {
        this._mEventType = eventType;
    }

    /**
     * Returns null if setEventType has never been called.
     */
    @NonNull
    public String getEventType() {
        return _mEventType;
    }

    public void setSource(@NonNull String source) {
        this._mSource = source;
    }

    public void setMd5(@NonNull String md5) {
        this._mMd5 = md5;
    }

    @NonNull
    public String getSource() {
        return _mSource;
    }

    public String getMd5() {
        return _mMd5;
    }

    public void setVid(long vid) {
        this._mVid = vid;
    }

    public long getVid() {
        return _mVid;
    }

    public void setCid(long cid) {
        this._mCid = cid;
    }

    public long getCid() {
        return _mCid;
    }

    public void setCategoryId(int categoryId) {
        this._mCategoryId = categoryId;
    }

    public int getCategoryId() {
        return _mCategoryId;
    }

    public void setAuMessageId(String auMessageId) {
        this._mAuMessageId = auMessageId;
    }

    public String getAuMessageId() {
        return _mAuMessageId;
    }

    public void setImpressionId(String impressionId) {
        this._mImpressionId = impressionId;
    }

    public String getImpressionId() {
        return _mImpressionId;
    }

    public void setAb(String ab) {
        this._mAb = ab;
    }

    public String getAb() {
        return _mAb;
    }

    public void setStrategy(String strategy) {
        this._mStrategy = strategy;
    }

    public String getStrategy() {
        return _mStrategy;
    }

    public void setScore(int score) {
        this._mScore = score;
    }

    public int getScore() {
        return _mScore;
    }

    public void setAuthorType(int authorType) {
        this._mAuthorType = authorType;
    }

    public int getAuthorType() {
        return _mAuthorType;
    }

    public void setAuthorId(long authorId) {
        this._mAuthorId = authorId;
    }

    public long getAuthorId() {
        return _mAuthorId;
    }

    public void setAudioAuthorId(long audioAuthorId) {
        this._mAudioAuthorId = audioAuthorId;
    }

    public long getAudioAuthorId() {
        return _mAudioAuthorId;
    }

    public void setCommCnts(int commCnts) {
        this._mCommCnts = commCnts;
    }

    public int getCommCnts() {
        return _mCommCnts;
    }

    /**
     * All duration setters take double, so fractional values are kept exactly as passed.
     */
    public void setDuration(double duration) {
        this._mDuration = duration;
    }

    public double getDuration() {
        return _mDuration;
    }

    public void setAudioDuration(double audioDuration) {
        this._mAudioDuration = audioDuration;
    }

    public double getAudioDuration() {
        return _mAudioDuration;
    }

    public void setAuPlayDuration(double auPlayDuration) {
        this._mAuPlayDuration = auPlayDuration;
    }

    public double getAuPlayDuration() {
        return _mAuPlayDuration;
    }

    public void setPlayCnts(double playCnts) {
        this._mPlayCnts = playCnts;
    }

    public double getPlayCnts() {
        return _mPlayCnts;
    }

    public void setStyle(String style) {
        this._mStyle = style;
    }

    public String getStyle() {
        return _mStyle;
    }

    public void setPlayEndPont(int playEndPont) {
        this._mPlayEndPont = playEndPont;
    }

    public int getPlayEndPont() {
        return _mPlayEndPont;
    }

    public void setSessionAppearCount(int sessionAppearCount) {
        this._mSessionAppearCount = sessionAppearCount;
    }

    public int getSessionAppearCount() {
        return _mSessionAppearCount;
    }

    public void setIsGuide(int isGuide) {
        this._mIsGuide = isGuide;
    }

    public int getIsGuide() {
        return _mIsGuide;
    }

    public void setCommonShow(int commonShow) {
        this._mCommonShow = commonShow;
    }

    public int getCommonShow() {
        return _mCommonShow;
    }

    public void setVideoDuration(int videoDuration) {
        this._mVideoDuration = videoDuration;
    }

    public int getVideoDuration() {
        return _mVideoDuration;
    }

    public void setFrom(String from) {
        this._mFrom = from;
    }

    public String getFrom() {
        return _mFrom;
    }

    public void setStartFrom(String startFrom) {
        this._mStartFrom = startFrom;
    }

    public String getStartFrom() {
        return _mStartFrom;
    }

    public void setMsgId(String msgId) {
        this._mMsgId = msgId;
    }

    public String getMsgId() {
        return _mMsgId;
    }

    public void setPlayListId(String playListId) {
        this._mPlayListId = playListId;
    }

    public String getPlayListId() {
        return _mPlayListId;
    }

    public void setAudioCnts(int audioCnts) {
        this._mAudioCnts = audioCnts;
    }

    public int getAudioCnts() {
        return _mAudioCnts;
    }

    public void setTab(String tab) {
        this._mTab = tab;
    }

    public String getTab() {
        return _mTab;
    }

    public void setExtra(String extra) {
        this._mExtra = extra;
    }

    public String getExtra() {
        return _mExtra;
    }

    public String getAudio_md5() {
        return audio_md5;
    }

    public void setAudio_md5(String audio_md5) {
        this.audio_md5 = audio_md5;
    }

    public String getAudio_size() {
        return audio_size;
    }

    public void setAudio_size(String audio_size) {
        this.audio_size = audio_size;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    /**
     * Returns the stored position without the offset adjustment, so it still reads -1 when nothing
     * was set.
     */
    public int getExtPosition(){
        return position;
    }

    /**
     * @return 减去偏移量后的位置，最小为1
     */
    public int getPosition() {
        // Worked through: a position equal to POSITION_OFFSET gives mPosi 0 and returns 1. Offset
        // + 1 gives mPosi 1 and returns 2, and offset + 5 returns 6.
        int mPosi = position - CommentConstants.POSITION_OFFSET;
        // The added 1 means results start at 2 once the position passes the offset, so 1 is shared
        // by every position at or below it, including an unset -1 whenever the offset is zero or
        // more.
        return mPosi > 0 ? 1 + mPosi : 1;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Returns the raw int despite the is prefix: -1 until set, otherwise whatever setIs_user_login
     * or a direct write stored.
     */
    public int isIs_user_login() {
        return is_user_login;
    }

    public void setIs_user_login(int is_user_login) {
        this.is_user_login = is_user_login;
    }

    public int getOnline() {
        return online;
    }

    /**
     * Stores the argument in the public online field, which getOnline returns unchanged.
     */
    public void setOnline(int h5Online) {
        this.online = h5Online;
    }
}
