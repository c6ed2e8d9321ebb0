/*
 * Holds one voice comment on a topic: ids, author, timestamp, text, like data and an AudioData
 * clip. It also keeps client-side fields for playback, list position and whether the entry was
 * created locally. Only setLocal and setTopic_id return this; the other setters return void.
 */
package com.zalretor.square.network.entity;

import com.google.gson.annotations.Expose;

public class TopicVoiceBean {

    /**
     * 主题ID
     */
    private long topic_id;
    /**
     * 评论ID
     */
    private long comment_id;
    /**
     * 用户详情
     */
    private UserBean user;
    /**
     * 评论时间戳
     */
    private long timestamp;
    /**
     * 内容
     */
    private String content;
    /**
     *点赞数量
     */
    private int digg_num;
    /**
     * audio is an AudioData reference; the getter returns the same object, so edits made through
     * it change this comment's clip.
     */
    private AudioData audio;
    /**
     * isPlaying defaults to false and changes only through setPlaying.
     */
    private boolean isPlaying;
    /**
     * dataPosition defaults to 0, which cannot be told apart from a real first position.
     */
    private int dataPosition;
    //当前评论是否点赞 0 否 1 是
    private int liked;
    /*
        是否本地数据
     */
    @Expose(serialize = false, deserialize = false)
    private boolean isLocal = false;

    /**
     * The Expose annotation above asks Gson neither to write nor to read isLocal. Gson applies
     * that only when built with excludeFieldsWithoutExposeAnnotation; either way the flag starts
     * false and setLocal changes it.
     */
    public boolean isLocal() {
        return isLocal;
    }

    /**
     * setLocal returns this, e.g. new TopicVoiceBean().setLocal(true).setTopic_id(id).
     */
    public TopicVoiceBean setLocal(boolean local) {
        isLocal = local;
        return this;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public TopicVoiceBean setTopic_id(long topic_id) {
        this.topic_id = topic_id;
        return this;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
    }

    public AudioData getAudio() {
        return audio;
    }

    public void setAudio(AudioData audio) {
        this.audio = audio;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public int getDataPosition() {
        return dataPosition;
    }

    public void setDataPosition(int dataPosition) {
        this.dataPosition = dataPosition;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

}
