/*
 * JSON message body. doAck parses incoming payloads into it and, when ack is 1, serializes a new
 * instance as the reply, with resp_id set to the incoming msg_id.
 */
package com.zalretor.mqtt.service.section;

import com.google.gson.i;

public class UHMessage {
  private String data_type;

  /**
   * doAck fills this with milliseconds times one million.
   */
  private long ts;
  private String msg_id;
  private String resp_id;
  /**
   * Gson maps this under the key isPong; it stays false unless set, and doAck sets it true on
   * replies.
   */
  private boolean isPong = false;
  /**
   * Only the value 1 makes doAck send a reply; the replies it builds carry 0.
   */
  private int ack;
  private String tag;
  private i plain_data;

  private Meta meta;

  public boolean isPong() {
    return isPong;
  }

  public UHMessage setPong(boolean pong) {
    isPong = pong;
    return this;
  }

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

  public i getPlain_data() {
    return plain_data;
  }

  public UHMessage setPlain_data(i plain_data) {
    this.plain_data = plain_data;
    return this;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }
}
