/*
 * Carries one Agora engine event to the rest of the voice room code. It holds the connection state
 * and reason, whether the host service is enabled, a joined uid, volume readings and quality
 * figures. Every setter returns this, so an event can be built in one chained expression. Fields
 * left unset keep Java defaults of zero, false or null.
 */
package com.zalretor.voice_live.network.entity;

import com.zalretor.agora.a.b;

import java.util.Map;

public class AgoraMsg {

    /**
     * setAuthor and isAuthor write and read this flag; their names drop the field's is prefix.
     */
    private boolean isAuthor;

    // 声网连接状态
    private int state;
    private int reason;

    // 主播服务是否启动
    private boolean enabled;

    // 用户加入
    private int uid;

    // 用户音量
    private int totalVolume;
    /**
     * Entries keyed by an Integer id. setSpeakers stores the map it is given, and getSpeakers
     * returns that same reference.
     */
    private Map<Integer, b> speakers;
    // log
    private long elapsed;
    /**
     * These figures sit with elapsed under the log heading; this class only stores and returns
     * them.
     */
    private int audioLossRate;
    private int jitterBufferDelay;
    private int networkTransportDelay;
    private int quality;

    /**
     * Not part of any headed group; it is copied in and out unchanged.
     */
    private String channel;

    public String getChannel() {
        return channel;
    }

    public AgoraMsg setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public boolean isAuthor() {
        return isAuthor;
    }

    public AgoraMsg setAuthor(boolean author) {
        isAuthor = author;
        return this;
    }

    public int getReason() {
        return reason;
    }

    public AgoraMsg setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public int getState() {
        return state;
    }

    public AgoraMsg setState(int state) {
        this.state = state;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public AgoraMsg setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public int getUid() {
        return uid;
    }

    public AgoraMsg setUid(int uid) {
        this.uid = uid;
        return this;
    }

    public int getTotalVolume() {
        return totalVolume;
    }

    public AgoraMsg setTotalVolume(int totalVolume) {
        this.totalVolume = totalVolume;
        return this;
    }

    public Map<Integer, b> getSpeakers() {
        return speakers;
    }

    public AgoraMsg setSpeakers(Map<Integer, b> speakers) {
        this.speakers = speakers;
        return this;
    }

    public long getElapsed() {
        return elapsed;
    }

    public AgoraMsg setElapsed(long elapsed) {
        this.elapsed = elapsed;
        return this;
    }

    public int getAudioLossRate() {
        return audioLossRate;
    }

    public AgoraMsg setAudioLossRate(int audioLossRate) {
        this.audioLossRate = audioLossRate;
        return this;
    }

    public int getJitterBufferDelay() {
        return jitterBufferDelay;
    }

    public AgoraMsg setJitterBufferDelay(int jitterBufferDelay) {
        this.jitterBufferDelay = jitterBufferDelay;
        return this;
    }

    public int getNetworkTransportDelay() {
        return networkTransportDelay;
    }

    public AgoraMsg setNetworkTransportDelay(int networkTransportDelay) {
        this.networkTransportDelay = networkTransportDelay;
        return this;
    }

    public int getQuality() {
        return quality;
    }

    public AgoraMsg setQuality(int quality) {
        this.quality = quality;
        return this;
    }
}
