/*
 * Reply record holding its own id, the id it answers, a tag and a timestamp; only setTs returns
 * this for chaining, while the other setters return nothing.
 */
package com.zalretor.mqtt.service.section;

public class Pong {
    private String msg_id;
    private String resp_id;
    private String tag;

    private long ts;

    public long getTs() {
        return ts;
    }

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
