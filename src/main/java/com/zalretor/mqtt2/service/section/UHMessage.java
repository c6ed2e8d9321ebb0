/*
 * Message envelope that MQTTClient serializes with Gson for publish and ACK replies, and parses
 * from inbound payloads.
 */
package com.zalretor.mqtt2.service.section;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;

public class UHMessage {

    /**
     * The time stamp
     */
    private long ts;

    /**
     * The msg_id in string form
     */
    private String msg_id;
    /**
     * The msg_id of the message this one responds to
     */
    private String resp_id;

    /**
     * 1 asks the receiver for an ACK reply. doAck sends its replies with 0, so replies are not
     * acknowledged again.
     */
    private int ack;
    /**
     * Holds any JSON tree as-is, so its structure is not fixed by this class.
     */
    private JsonElement plain_data;
    private String tag;
    private String data_type;
    /**
     * doAck fills this with the token, device id, an empty filter id and the uid (0 when logged
     * out).
     */
    private Meta meta;

    public UHMessage setMeta(Meta meta) {
        this.meta = meta;
        return this;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getData_type() {
        return data_type;
    }

    public UHMessage setData_type(String data_type) {
        this.data_type = data_type;
        return this;
    }

    public long getTs() {
        return ts;
    }

    public UHMessage setTs(long ts) {
        this.ts = ts;
        return this;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getResp_id() {
        return resp_id;
    }

    public void setResp_id(String resp_id) {
        this.resp_id = resp_id;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public JsonElement getPlain_data() {
        return plain_data;
    }

    public UHMessage setPlain_data(JsonElement plain_data) {
        this.plain_data = plain_data;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns Object's default class-and-hash form, not the fields, which is why doAck logs Gson
     * JSON instead.
     */
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }
}
