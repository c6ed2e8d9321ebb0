/*
 * Holds one message entry: sender nickname and icon, message text, type, time added, cover url,
 * video id and content. Fields with @SerializedName map to snake_case keys. message, type,
 * content, message_id and is_original go out under their Java names. Accessors for message_id use
 * camel-case names, getMessageId and setMessageId.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MyMsgData {
  @SerializedName("add_time")
  private long addTime;
  @SerializedName("user_icon")
  private String userIcon;
  @SerializedName("nick_name")
  private String nickName;

  private String message; // 消息
  private int type;

  @SerializedName("cover")
  private String cover; // 封面图url
  @SerializedName("vid")
  private long vid;
  private String content;

  private long message_id;

  private int is_original;

  public int getIs_original() {
    return is_original;
  }

  /**
   * Returns this so it can be chained, unlike the other setters.
   */
  public MyMsgData setIs_original(int is_original) {
    this.is_original = is_original;
    return this;
  }

  public void setMessageId(long message_id) {
    this.message_id = message_id;
  }

  public long getMessageId() {
    return message_id;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public void setAddTime(long addTime) {
    this.addTime = addTime;
  }

  public long getAddTime() {
    return addTime;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public String getNickName() {
    return nickName;
  }

  public void setUserIcon(String userIcon) {
    this.userIcon = userIcon;
  }

  public String getUserIcon() {
    return userIcon;
  }

  public void setVid(long vid) {
    this.vid = vid;
  }

  public long getVid() {
    return vid;
  }

  public void setContent(String content) {
    this.content = content;
  }

  /**
   * Returns the content field.
   */
  public String getCotent() {
    return content;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public String getCover() {
    return cover;
  }

  /**
   * Labels the output MsgData. It includes addTime twice, once quoted and once bare, and leaves
   * out content and is_original.
   */
  @Override
  public String toString() {
    return "MsgData{" +
        "messageId='" + message_id + '\'' +
        ", message=" + message +
        ", type=" + type +
        ", addTime='" + addTime + '\'' +
        ", nickName='" + nickName + '\'' +
        ", userIcon='" + userIcon + '\'' +
        ", vid='" + vid + '\'' +
        ", addTime=" + addTime +
        ", cover=" + cover +
        '}';
  }
}
