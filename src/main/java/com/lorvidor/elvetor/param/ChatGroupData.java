/*
 * Gson model of a chat group, holding its id and name, the creator's id and nickname, an icon, a
 * follower count and a score. Each JSON key matches its field name exactly, and every field has a
 * plain getter and setter. Fields missing from the JSON keep Java defaults: null for strings, 0
 * for numbers.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding or
 * removing a field changes it and stops older serialized copies from being read back.
 */
public class ChatGroupData implements Serializable{

  @SerializedName(value = "chat_id") private String chat_id;
  @SerializedName(value = "create_user_id") private long create_user_id;
  @SerializedName(value = "follower_num") private int follower_num;
  @SerializedName(value = "nick_name") private String nick_name;
  @SerializedName(value = "chat_name") private String chat_name;
  @SerializedName(value = "user_icon") private String user_icon;
  @SerializedName(value = "score") private double score;

  public long getCreate_user_id() {
    return create_user_id;
  }

  public void setCreate_user_id(long create_user_id) {
    this.create_user_id = create_user_id;
  }

  public int getFollower_num() {
    return follower_num;
  }

  public void setFollower_num(int follower_num) {
    this.follower_num = follower_num;
  }

  public String getNick_name() {
    return nick_name;
  }

  public void setNick_name(String nick_name) {
    this.nick_name = nick_name;
  }

  public String getChat_name() {
    return chat_name;
  }

  public void setChat_name(String chat_name) {
    this.chat_name = chat_name;
  }

  public String getUser_icon() {
    return user_icon;
  }

  public void setUser_icon(String user_icon) {
    this.user_icon = user_icon;
  }

  public double getScore() {
    return score;
  }

  public void setScore(double score) {
    this.score = score;
  }

  public String getChat_id() {
    return chat_id;
  }

  public void setChat_id(String chat_id) {
    this.chat_id = chat_id;
  }


  /**
   * Lists every field, with chat_id last although it is declared first; string fields are
   * single-quoted and print as null when unset.
   */
  @Override public String toString() {
    return "ChatGroupData{"
        + "create_user_id="
        + create_user_id
        + ", follower_num="
        + follower_num
        + ", nick_name='"
        + nick_name
        + '\''
        + ", chat_name='"
        + chat_name
        + '\''
        + ", user_icon='"
        + user_icon
        + '\''
        + ", score="
        + score
        + ", chat_id='"
        + chat_id
        + '\''

        + '}';
  }
}
