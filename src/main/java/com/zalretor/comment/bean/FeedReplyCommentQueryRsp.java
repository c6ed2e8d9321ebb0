/*
 * Plain data holder describing one comment and the user it replies to. It covers the commenter
 * (uid, udid, nick_name, user_icon), the comment itself (comment_id, content, add_time,
 * comment_type), its counters (view_num, digg_num), a favorite flag, and the replied-to user
 * (reply_to_user_icon, reply_to_nick_name). Only uid and nick_name are set at construction;
 * everything else is filled through the setters. Every field is a primitive or a String, so Java
 * serialization needs nothing beyond the Serializable marker.
 */
package com.zalretor.comment.bean;

import java.io.Serializable;

public class FeedReplyCommentQueryRsp implements Serializable {

  private long uid;
  private String udid;
  private String nick_name;
  private long comment_id;
  private String user_icon;
  private String content;
  private long add_time;
  private int view_num;
  private int comment_type;
  /**
   * Explicitly false, which is also the Java default, so a new object reads as not favorited until
   * setIs_favorite(true); isIs_favorite is its bean-style getter.
   */
  private boolean is_favorite = false;
  private int digg_num;
  private String reply_to_user_icon;
  private String reply_to_nick_name;

  /**
   * Sets only the identity fields; numbers such as comment_id and add_time stay 0, and the other
   * strings stay null until set.
   */
  public FeedReplyCommentQueryRsp(long uid, String nickName) {
    this.uid = uid;
    this.nick_name = nickName;
  }

  public int getDigg_num() {
    return digg_num;
  }

  public void setDigg_num(int digg_num) {
    this.digg_num = digg_num;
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

  public String getNick_name() {
    return nick_name;
  }

  public void setNick_name(String nick_name) {
    this.nick_name = nick_name;
  }

  public long getComment_id() {
    return comment_id;
  }

  public void setComment_id(long comment_id) {
    this.comment_id = comment_id;
  }

  public String getUser_icon() {
    return user_icon;
  }

  public void setUser_icon(String user_icon) {
    this.user_icon = user_icon;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public long getAdd_time() {
    return add_time;
  }

  public void setAdd_time(long add_time) {
    this.add_time = add_time;
  }

  public int getView_num() {
    return view_num;
  }

  public void setView_num(int view_num) {
    this.view_num = view_num;
  }

  public int getComment_type() {
    return comment_type;
  }

  public void setComment_type(int comment_type) {
    this.comment_type = comment_type;
  }

  public boolean isIs_favorite() {
    return is_favorite;
  }

  public void setIs_favorite(boolean is_favorite) {
    this.is_favorite = is_favorite;
  }

  public String getReply_to_user_icon() {
    return reply_to_user_icon;
  }

  public void setReply_to_user_icon(String reply_to_user_icon) {
    this.reply_to_user_icon = reply_to_user_icon;
  }

  public String getReply_to_nick_name() {
    return reply_to_nick_name;
  }

  public void setReply_to_nick_name(String reply_to_nick_name) {
    this.reply_to_nick_name = reply_to_nick_name;
  }
}
