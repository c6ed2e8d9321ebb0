/*
 * Plain settings holder whose fields Gson maps from JSON keys of the same names through
 * @SerializedName: the broker address, the credentials, the topics, a client id, the ping interval
 * and the ping strategy. Most setters return this so calls can be chained, but setPingInterval and
 * setPingStrategy return void and end a chain.
 */
package com.zalretor.mqtt2.service.section;

import com.google.gson.annotations.SerializedName;

public class Auth {
    /**
     * The first six fields are public and can be set directly, bypassing the setters. willTopic,
     * pingInterval and pingStrategy are private and reachable only through their accessors.
     */
    @SerializedName("addr") public String addr;
    @SerializedName("username") public String username;
    @SerializedName("password") public String password;
    @SerializedName("topic") public String topic;
    @SerializedName("cid") public String cid;
    @SerializedName("sendTopic") public String sendTopic;
    @SerializedName("willTopic") private String willTopic;
    /**
     * Stays 0 when the JSON omits the key, because Gson leaves a missing primitive field at its
     * default.
     */
    @SerializedName("pingInterval") private int pingInterval;
    @SerializedName("pingStrategy") private String pingStrategy;

    public String getAddr() {
        return addr;
    }

    public Auth setAddr(String addr) {
        this.addr = addr;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public Auth setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getWillTopic() {
        return willTopic;
    }

    public Auth setWillTopic(String willTopic) {
        this.willTopic = willTopic;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public Auth setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getTopic() {
        return topic;
    }

    public Auth setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public String getCid() {
        return cid;
    }

    public Auth setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public String getSendTopic() {
        return sendTopic;
    }

    public Auth setSendTopic(String sendTopic) {
        this.sendTopic = sendTopic;
        return this;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    /**
     * Returns void, so unlike the setters above it cannot be chained.
     */
    public void setPingInterval(int pingInterval) {
        this.pingInterval = pingInterval;
    }

    public String getPingStrategy() {
        return pingStrategy;
    }

    public void setPingStrategy(String pingStrategy) {
        this.pingStrategy = pingStrategy;
    }
}
