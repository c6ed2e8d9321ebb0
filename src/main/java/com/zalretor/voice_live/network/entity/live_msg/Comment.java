/*
 * Models one chat-list entry in the voice room. The entry carries a message type, text or a
 * resource id, and the sender's and recipient's identity. `setType` derives the list view type
 * from the message type's position in `VoiceLiveMsgType.VIEW_TYPE`. The static builders fill the
 * sender either from the logged-in account or from a `GameData`. Most setters return `this`, so
 * calls can be chained.
 */
package com.zalretor.voice_live.network.entity.live_msg;

import android.text.TextUtils;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.lib.AppManger;
import com.zalretor.voice_live.network.entity.GameData;

import java.util.Arrays;

public class Comment {
  /**
   * Position of `type` in `VoiceLiveMsgType.VIEW_TYPE`, or -1 if the type is not listed. Only
   * `setType` updates it, so it stays 0 until `setType` is called.
   */
  private int viewType;

  private long uid;
  private String imageUrl;
  /**
   * Defaults to "0" rather than null.
   */
  private String sid = "0";
  private String id;
  private String content;
  private String name;
  private int num;
  private int resId;
  private String type;
  private String avatar;
  private long toUid;
  private String toUName;
  private String toUIcon;


  public int getViewType() {
    return viewType;
  }

  public long getToUid() {
    return toUid;
  }

  public Comment setToUid(long toUid) {
    this.toUid = toUid;
    return this;
  }

  public String getToUIcon() {
    return toUIcon;
  }

  public Comment setToUIcon(String toUIcon) {
    this.toUIcon = toUIcon;
    return this;
  }

  public String getToUName() {
    return toUName;
  }

  public Comment setToUName(String toUName) {
    this.toUName = toUName;
    return this;
  }

  public String getAvatar() {
    return avatar;
  }

  public Comment setAvatar(String avatar) {
    this.avatar = avatar;
    return this;
  }

  public String getType() {
    return type;
  }

  public Comment setType(String type) {
    this.type = type;
    // `indexOf` returns the first match. For example, "audio_live_gift" is the third element, so
    // the view type is 2. A null or unknown type gives -1.
    viewType = Arrays.asList(VoiceLiveMsgType.VIEW_TYPE).indexOf(type);
    return this;
  }

  public long getUid() {
    return uid;
  }

  public Comment setUid(long uid) {
    this.uid = uid;
    return this;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public Comment setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
    return this;
  }

  public String getSid() {
    return sid;
  }

  public Comment setSid(String sid) {
    this.sid = sid;
    return this;
  }

  public String getId() {
    return id;
  }

  public Comment setId(String id) {
    this.id = id;
    return this;
  }

  /**
   * Never returns null: both null and "" come back as "".
   */
  public String getContent() {
    if (TextUtils.isEmpty(content)) {
      return "";
    }
    return content;
  }

  public Comment setContent(String content) {
    this.content = content;
    return this;
  }

  public String getName() {
    return name;
  }

  public Comment setName(String name) {
    this.name = name;
    return this;
  }

  public int getResId() {
    return resId;
  }

  /**
   * Unlike the other setters, this one returns void and cannot be chained.
   */
  public void setResId(int resId) {
    this.resId = resId;
  }

  /**
   * A null content becomes "" before `trim`, so `trim` cannot throw. If no account is logged in,
   * `uid` stays 0 and `name` and `avatar` stay null. `Long.parseLong` throws
   * `NumberFormatException` if the stored uid is not numeric.
   */
  public static Comment buildSelfComment(String content, String type) {
    Comment comment = new Comment();

    if (TextUtils.isEmpty(content)) {
      content = "";
    }

    comment.setContent(content.trim());

    comment.setType(type);
    if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
      comment.setUid(Long.parseLong(AccountUtils.getUid(AppManger.getInstance().getApp())));
      comment.setName(AccountUtils.getNickName(AppManger.getInstance().getApp()));
      comment.setAvatar(AccountUtils.getAvatar(AppManger.getInstance().getApp()));
    }
    return comment;
  }

  /**
   * Same sender filling as the text builder, but content stays null, which `getContent` reports as
   * "".
   */
  public static Comment buildSelfComment(int resId, String type) {
    Comment comment = new Comment();
    comment.setResId(resId);
    comment.setType(type);
    if (AccountUtils.isLoggedIn(AppManger.getInstance().getApp())) {
      comment.setUid(Long.parseLong(AccountUtils.getUid(AppManger.getInstance().getApp())));
      comment.setName(AccountUtils.getNickName(AppManger.getInstance().getApp()));
      comment.setAvatar(AccountUtils.getAvatar(AppManger.getInstance().getApp()));
    }
    return comment;
  }

  /**
   * Takes the sender's uid and name from `gameData`, which must not be null. No avatar is set.
   */
  public static Comment buildGameComment(int resId, GameData gameData, String type) {
    Comment comment = new Comment();

    comment.setResId(resId);
    comment.setType(type);
    comment.setUid(gameData.getUid());
    comment.setName(gameData.getName());
    return comment;
  }

  public int getNum() {
    return num;
  }

  public Comment setNum(int num) {
    this.num = num;
    return this;
  }
}
