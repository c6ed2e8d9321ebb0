/*
 * Broker address, credentials, client id and two topics as a Gson-mapped bean. Each setter returns
 * the same instance so values can be chained.
 */
package com.zalretor.mqtt.service.section;

import com.google.gson.annotations.SerializedName;

public class Auth {
    /**
     * Every serialized name equals its field name, so the JSON keys match the Java fields exactly.
     */
    @SerializedName(value = "addr")
    public String addr;
    //用户名
    @SerializedName(value = "username")
    public String username;
    //密码
    @SerializedName(value = "password")
    public String password;
    //频道
    @SerializedName(value = "topic")
    public String topic;
    /**
     * Client identifier, kept next to the credentials used to open a session.
     */
    @SerializedName(value = "cid")
    public String cid;
    /**
     * A second topic kept apart from topic; nothing here ties the two together.
     */
    @SerializedName(value = "sendTopic")
    public String sendTopic;

    public String getAddr() {
        return addr;
    }

    /**
     * Chaining example: new Auth().setAddr(a).setTopic(t) yields one Auth holding both values.
     */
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
}
