/*
 * Mutable holder for the attributes of one log event, read by LogBaseEvent when it builds a JSON
 * body. Every numeric field starts at -1 and every String at null, and LogBaseEvent treats these
 * values as unset and leaves them out. Setters only assign, with no checks, so a value can be set,
 * changed or cleared in any order before the bean is passed on.
 */
package com.lorvidor.elvetor.param.log;

import androidx.annotation.NonNull;

public class LogEventBean {
    private String _mEventType;
    private String _mSource = null;
    /**
     * -1 means unset, so a real value of -1 can't be told apart from no value.
     */
    private long _mVid = -1;
    private long _mCid = -1;
    private int _mCategoryId = -1;
    private String _mImpressionId;
    private String _mAb;
    private String _mStrategy;
    private int _mScore = -1;
    private int _mAuthorType = -1;
    private long _mAuthorId = -1;
    private int _mCommCnts = -1;

    /**
     * Both doubles start at -1 and are tested by exact equality with -1 downstream.
     */
    private double _mDuration = -1;
    private double _mPlayCnts = -1;

    private String _mStyle;
    private int _mPlayEndPont = -1;
    private int _mCommonShow = -1;
    private int _mVideoDuration = -1;

    private String _mFrom;
    private String _mStartFrom;

    private String _mAuMessageId;
    private String _mMsgId;

    private String _mPlayListId;

    private int _mAudioCnts = -1;

    private String _mTab;
    private String _mExtra;

    public void setEventType(@NonNull String value) {
        _mEventType = value;
    }

    @NonNull public String getEventType() {
        return _mEventType;
    }

    public void setSource(String value) {
        _mSource = value;
    }

    public String getSource() {
        return _mSource;
    }

    public void setVid(long value) {
        _mVid = value;
    }

    public long getVid() {
        return _mVid;
    }

    public void setCid(long value) {
        _mCid = value;
    }

    public long getCid() {
        return _mCid;
    }

    public void setCategoryId(int value) {
        _mCategoryId = value;
    }

    public int getCategoryId() {
        return _mCategoryId;
    }

    public void setImpressionId(String value) {
        _mImpressionId = value;
    }

    public String getImpressionId() {
        return _mImpressionId;
    }

    public void setAb(String value) {
        _mAb = value;
    }

    public String getAb() {
        return _mAb;
    }

    public void setStrategy(String value) {
        _mStrategy = value;
    }

    public String getStrategy() {
        return _mStrategy;
    }

    public void setScore(int value) {
        _mScore = value;
    }

    public int getScore() {
        return _mScore;
    }

    public void setAuthorType(int value) {
        _mAuthorType = value;
    }

    public int getAuthorType() {
        return _mAuthorType;
    }

    public void setAuthorId(long value) {
        _mAuthorId = value;
    }

    public long getAuthorId() {
        return _mAuthorId;
    }

    public void setCommCnts(int value) {
        _mCommCnts = value;
    }

    public int getCommCnts() {
        return _mCommCnts;
    }

    /**
     * setDuration(-1) drops "duration" from the body, while setDuration(0) gives "duration": 0.
     */
    public void setDuration(double value) {
        _mDuration = value;
    }

    public double getDuration() {
        return _mDuration;
    }

    public void setPlayCnts(double value) {
        _mPlayCnts = value;
    }

    public double getPlayCnts() {
        return _mPlayCnts;
    }

    public void setStyle(String value) {
        _mStyle = value;
    }

    public String getStyle() {
        return _mStyle;
    }

    public void setPlayEndPont(int value) {
        _mPlayEndPont = value;
    }

    public int getPlayEndPont() {
        return _mPlayEndPont;
    }

    public void setCommonShow(int value) {
        _mCommonShow = value;
    }

    public int getCommonShow() {
        return _mCommonShow;
    }

    public void setVideoDuration(int value) {
        _mVideoDuration = value;
    }

    public int getVideoDuration() {
        return _mVideoDuration;
    }

    public void setFrom(String value) {
        _mFrom = value;
    }

    public String getFrom() {
        return _mFrom;
    }

    public void setStartFrom(String value) {
        _mStartFrom = value;
    }

    public String getStartFrom() {
        return _mStartFrom;
    }

    public void setAuMessageId(String value) {
        _mAuMessageId = value;
    }

    public String getAuMessageId() {
        return _mAuMessageId;
    }

    public void setMsgId(String value) {
        _mMsgId = value;
    }

    public String getMsgId() {
        return _mMsgId;
    }

    public void setPlayListId(String value) {
        _mPlayListId = value;
    }

    public String getPlayListId() {
        return _mPlayListId;
    }

    public void setAudioCnts(int value) {
        _mAudioCnts = value;
    }

    public int getAudioCnts() {
        return _mAudioCnts;
    }

    public void setTab(String value) {
        _mTab = value;
    }

    public String getTab() {
        return _mTab;
    }

    /**
     * Stored and written as a plain string, so any JSON text here lands in the body as a quoted
     * string, not a nested object.
     */
    public void setExtra(String value) {
        _mExtra = value;
    }

    public String getExtra() {
        return _mExtra;
    }
}
