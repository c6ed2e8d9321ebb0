/*
 * Holds one comment record that Gson fills from JSON, with each @SerializedName mapping a
 * snake_case key to a field. It also carries four display flags (isThisDevice, doubleLine,
 * isEmpty, tail) that have no @SerializedName, so Gson uses their Java field names as keys. All of
 * these fields are reached only through plain getters and setters. toString prints every field for
 * logging.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

public class CommentData {

  @SerializedName("impression_id")
  private String impressionId;
  @SerializedName("digg_num")
  private int diggNum;
  @SerializedName("uid")
  private long uid;
  @SerializedName("udid")
  private String udid;
  @SerializedName("nick_name")
  private String nickName;
  @SerializedName("comment_id")
  private long commentId;
  @SerializedName("user_icon")
  private String userIcon;
  @SerializedName("content")
  private String content;
  @SerializedName("add_time")
  private long addTime;

  @SerializedName("floor")
  private int floor;
  @SerializedName("comment_type")
  private int commentType;
  private boolean isThisDevice;
  @SerializedName("cid")
  private long cid;
  /**
   * 是否占两行显示
   */
  private boolean doubleLine = false;
  /**
   * 是否为空数据
   */
  private boolean isEmpty = false;

  /**
   * Defaults to false like doubleLine and isEmpty, and it is included in toString.
   */
  private boolean tail = false;

  public long getCid() {
    return cid;
  }

  public void setCid(long cid) {
    this.cid = cid;
  }

  public boolean isDoubleLine() {
    return doubleLine;
  }

  public void setDoubleLine(boolean doubleLine) {
    this.doubleLine = doubleLine;
  }

  public int getCommentType() {
    return commentType;
  }

  public void setCommentType(int commentType) {
    this.commentType = commentType;
  }

  /**
   * Returns the placeholder flag only; content is not looked at, so a record with empty content
   * still reports false unless setEmpty(true) was called.
   */
  public boolean isEmpty() {
    return isEmpty;
  }

  public void setEmpty(boolean empty) {
    // The parameter is named empty, so the field can be assigned without this.
    isEmpty = empty;
  }

  public boolean isThisDevice() {
    return isThisDevice;
  }

  public boolean isTail() {
    return tail;
  }

  public void setTail(boolean tail) {
    this.tail = tail;
  }

  public void setThisDevice(boolean thisDevice) {
    isThisDevice = thisDevice;
  }

  public int getDiggNum() {
    return diggNum;
  }

  public void setDiggNum(int diggNum) {
    this.diggNum = diggNum;
  }

  public long getUid() {
    return uid;
  }

  public void setUid(long uid) {
    this.uid = uid;
  }

  public String getUdid() {
    return udid;
  }

  public void setUdid(String udid) {
    this.udid = udid;
  }

  public String getNickName() {
    return nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public long getCommentId() {
    return commentId;
  }

  public void setCommentId(long commentId) {
    this.commentId = commentId;
  }

  public String getUserIcon() {
    return userIcon;
  }

  public void setUserIcon(String userIcon) {
    this.userIcon = userIcon;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public long getAddTime() {
    return addTime;
  }

  public void setAddTime(long addTime) {
    this.addTime = addTime;
  }

  public String getImpressionId() {
    return impressionId;
  }

  public void setImpressionId(String impressionId) {
    this.impressionId = impressionId;
  }

  public int getFloor() {
    return floor;
  }

  public void setFloor(int floor) {
    this.floor = floor;
  }

  /**
   * String fields are wrapped in single quotes, so a null shows as 'null', while numeric and
   * boolean fields print bare.
   */
  @Override
  public String toString() {
    return "CommentData{" +
        "impressionId='" + impressionId + '\'' +
        ", diggNum=" + diggNum +
        ", uid=" + uid +
        ", udid='" + udid + '\'' +
        ", nickName='" + nickName + '\'' +
        ", commentId=" + commentId +
        ", userIcon='" + userIcon + '\'' +
        ", content='" + content + '\'' +
        ", addTime=" + addTime +
        ", floor=" + floor +
        ", commentType=" + commentType +
        ", isThisDevice=" + isThisDevice +
        ", cid=" + cid +
        ", doubleLine=" + doubleLine +
        ", isEmpty=" + isEmpty +
        ", tail=" + tail +
        '}';
  }
}
