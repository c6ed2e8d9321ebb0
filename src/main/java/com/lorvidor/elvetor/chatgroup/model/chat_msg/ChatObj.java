/*
 * Describes one chat party as an id plus an ExtraBean with portrait, location and name.
 * buildSelfChatObj fills both from the account stored for the running app, which is how outgoing
 * messages get their sender. getExtra creates the bean on demand, so readers of name or portrait
 * need no null check.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.lib.AppManger;

import java.io.Serializable;

public class ChatObj implements Serializable{
  public static ChatObj obtain(){
    return new ChatObj();
  }

  /**
   * Overwrites the id and replaces the whole extra bean with fresh account values.
   */
  public ChatObj buildSelfChatObj(){
    setId(AccountUtils.getUserId(AppManger.getInstance().getApp()));
    setExtra(new ExtraBean().setLocation(AccountUtils.getLocation(AppManger.getInstance().getApp()))
    .setName(AccountUtils.getNickname(AppManger.getInstance().getApp()))
    .setPortrait(AccountUtils.getAvatar(AppManger.getInstance().getApp())));
    return this;
  }

  private String id;
  private ExtraBean extra;

  public String getId() {
    return id;
  }

  public ChatObj setId(String id) {
    this.id = id;
    return this;
  }

  public ExtraBean getExtra() {
    if(extra == null) extra = new ExtraBean();
    return extra;
  }

  public ChatObj setExtra(ExtraBean extra) {
    this.extra = extra;
    return this;
  }

  public static class ExtraBean implements Serializable{
    private String portrait;//用户头像
    private String location;//用户定位
    private String name;//用户昵称

    public String getPortrait() {
      return portrait;
    }

    public ExtraBean setPortrait(String portrait) {
      this.portrait = portrait;
      return this;
    }

    public String getLocation() {
      return location;
    }

    public ExtraBean setLocation(String location) {
      this.location = location;
      return this;
    }

    public String getName() {
      return name;
    }

    public ExtraBean setName(String name) {
      this.name = name;
      return this;
    }
  }
}
