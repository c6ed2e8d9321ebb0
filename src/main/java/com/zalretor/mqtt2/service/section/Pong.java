package com.zalretor.mqtt2.service.section;

/**
 * Same id and timestamp fields as UHMessage, without the ack flag, payload or meta.
 */
public class Pong {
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

    private String tag;

    public long getTs() {
        return ts;
    }

    /**
     * Only this setter returns this for chaining; the rest return void.
     */
    public Pong setTs(long ts) {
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
