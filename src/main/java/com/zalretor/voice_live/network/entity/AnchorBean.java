/*
 * Holds one anchor's profile fields, named in the snake case of their keys, with a getter and
 * setter for each. Every setter returns the same instance, so several calls can be chained, e.g.
 * new AnchorBean().setUid(7).setSex(1).
 */
package com.zalretor.voice_live.network.entity;

public class AnchorBean {

  private int agora_uid;
  private String location;
  private String nick_name;
  private int sex;
  /**
   * Stored as a long, while agora_uid above is an int, so moving a value between the two needs a
   * cast.
   */
  private long uid;
  private String user_icon;
  private int user_role;
  private boolean is_useful;
  private int voicedb;

  public int getAgora_uid() {
    return agora_uid;
  }

  public AnchorBean setAgora_uid(int agora_uid) {
    this.agora_uid = agora_uid;
    return this;
  }

  public String getLocation() {
    return location;
  }

  public AnchorBean setLocation(String location) {
    this.location = location;
    return this;
  }

  public String getNick_name() {
    return nick_name;
  }

  public AnchorBean setNick_name(String nick_name) {
    this.nick_name = nick_name;
    return this;
  }

  public int getSex() {
    return sex;
  }

  public AnchorBean setSex(int sex) {
    this.sex = sex;
    return this;
  }

  public long getUid() {
    return uid;
  }

  public AnchorBean setUid(long uid) {
    this.uid = uid;
    return this;
  }

  public String getUser_icon() {
    return user_icon;
  }

  public AnchorBean setUser_icon(String user_icon) {
    this.user_icon = user_icon;
    return this;
  }

  public int getUser_role() {
    return user_role;
  }

  public AnchorBean setUser_role(int user_role) {
    this.user_role = user_role;
    return this;
  }

  /**
   * The getter follows the boolean "is" prefix on top of the field's own is_ prefix, which gives
   * the doubled name.
   */
  public boolean isIs_useful() {
    return is_useful;
  }

  public AnchorBean setIs_useful(boolean is_useful) {
    this.is_useful = is_useful;
    return this;
  }

  public int getVoicedb() {
    return voicedb;
  }

  public AnchorBean setVoicedb(int voicedb) {
    this.voicedb = voicedb;
    return this;
  }
}
