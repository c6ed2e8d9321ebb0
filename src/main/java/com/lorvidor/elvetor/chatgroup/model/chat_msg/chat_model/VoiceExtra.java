/*
 * Extra attributes carried alongside a chat message: file details, durations, location, reply
 * target, page link, note and miss text, red envelope id, an integer subtype, lyric id and session
 * id. Every field is optional and reads null or 0 until set. All setters but one return this, so
 * they can be chained.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model;

import java.io.Serializable;

public class VoiceExtra implements Serializable {
  private String fileUrl;
  private String type;
  /**
   * Long, unlike the int durations, so sizes beyond the int range fit.
   */
  private long size;
  private String name;
  /**
   * The unit is not fixed here, and nothing in this class ties remain_duration below to this
   * value.
   */
  private int duration;
  private int remain_duration;
  private String location;
  private String reply_to;
  private String h5_url;
  private String note_content;
  private String miss_content;
  private String red_envelope_id;
  /**
   * Integer subtype, 0 until set; separate from the string type field above.
   */
  private int msg_type;
  private String lyric_id;
  private int session_id;

  public String getLyric_id() {
    return lyric_id;
  }

  public VoiceExtra setLyric_id(String lyric_id) {
    this.lyric_id = lyric_id;
    return this;
  }

  public int getMsg_type() {
    return msg_type;
  }

  public VoiceExtra setMsg_type(int msg_type) {
    this.msg_type = msg_type;
    return this;
  }

  public String getH5_url() {
    return h5_url;
  }

  public VoiceExtra setH5_url(String h5_url) {
    this.h5_url = h5_url;
    return this;
  }

  public String getNote_content() {
    return note_content;
  }

  public VoiceExtra setNote_content(String note_content) {
    this.note_content = note_content;
    return this;
  }

  public String getMiss_content() {
    return miss_content;
  }

  public VoiceExtra setMiss_content(String miss_content) {
    this.miss_content = miss_content;
    return this;
  }

  public String getRed_envelope_id() {
    return red_envelope_id;
  }

  public VoiceExtra setRed_envelope_id(String red_envelope_id) {
    this.red_envelope_id = red_envelope_id;
    return this;
  }

  public String getFileUrl() {
    return fileUrl;
  }

  public VoiceExtra setFileUrl(String fileUrl) {
    this.fileUrl = fileUrl;
    return this;
  }

  public String getType() {
    return type;
  }

  public VoiceExtra setType(String type) {
    this.type = type;
    return this;
  }

  public long getSize() {
    return size;
  }

  public VoiceExtra setSize(long size) {
    this.size = size;
    return this;
  }

  public String getName() {
    return name;
  }

  public VoiceExtra setName(String name) {
    this.name = name;
    return this;
  }

  public int getRemain_duration() {
    return remain_duration;
  }

  public VoiceExtra setRemain_duration(int remain_duration) {
    this.remain_duration = remain_duration;
    return this;
  }

  public String getLocation() {
    return location;
  }

  public VoiceExtra setLocation(String location) {
    this.location = location;
    return this;
  }

  public String getReply_to() {
    return reply_to;
  }

  public VoiceExtra setReply_to(String reply_to) {
    this.reply_to = reply_to;
    return this;
  }

  public int getDuration() {
    return duration;
  }

  /**
   * Returns void, so it ends a setter chain and must be called as its own statement.
   */
  public void setDuration(int duration) {
    this.duration = duration;
  }

  public int getSession_id() {
    return session_id;
  }

  public VoiceExtra setSession_id(int session_id) {
    this.session_id = session_id;
    return this;
  }
}
