/*
 * Carries the result of the anchor check: whether the user is an anchor, plus the nickname, sex,
 * uid and icon.
 */
package com.zalretor.voice_live.network.entity;

public class IsAnchorResp {
  private boolean is_anchor;
  private String nick_name;
  private int sex;
  private long uid;
  private String user_icon;

  public void setIs_anchor(boolean is_anchor){
   this.is_anchor=is_anchor;
  }
  /**
   * Uses a get prefix rather than is for the boolean, and the setters return void instead of
   * chaining.
   */
  public boolean getIs_anchor(){
   return this.is_anchor;
  }
  public void setNick_name(String nick_name){
   this.nick_name=nick_name;
  }
  public String getNick_name(){
   return this.nick_name;
  }
  public void setSex(int sex){
   this.sex=sex;
  }
  public int getSex(){
   return this.sex;
  }
  public void setUid(long uid){
   this.uid=uid;
  }
  public long getUid(){
   return this.uid;
  }
  public void setUser_icon(String user_icon){
   this.user_icon=user_icon;
  }
  public String getUser_icon(){
   return this.user_icon;
  }
}
