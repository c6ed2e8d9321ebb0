/*
 * Carries one user's profile as Gson builds it from server JSON, and passes it between Android
 * components as a Parcelable. Most fields have a getter and a setter; only some setters return
 * this, so only those can be chained. Only some fields cross a Parcel. writeToParcel and the
 * Parcel constructor handle uid through got_group_chat_like_num, plus sex, in the same order.
 * gold, vcoin, flower count, location, age tag, score and score level are not written, so after
 * unparceling they read back as 0 or null.
 */
package com.zalretor.android.lib.core.base.param.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AuthorInfoRsp implements Parcelable {
  @SerializedName("uid")
  private long uid;
  @SerializedName("nick_name")
  private String nickName;
  @SerializedName("user_icon")
  private String userIcon;
  @SerializedName("add_time")
  private long addTime;
  @SerializedName("video_count")
  private int videoCount;
  @SerializedName("follow_category_count")
  private int followCategoryCount;
  private int is_original;//任务广场字段
  private int user_favorite_count;
  private int followers_count;
  private int focus_count;
  private int new_followers_count;
  private int is_follow;//1是关注状态 2是未关注
  private int is_alived;//1 是正在直播 2是没有直播
  private int user_role;//用户等级 1 一般用户 ,2 vr，3ugc兔刀，4 vip 5私塾 6 pgc
  private int is_anchor;//用户等级 0 非主播 1主播 2 vip
  private long got_group_chat_like_num;//直播间获得魅力数量
  /**
   * Gson maps the JSON key gold to user_gold and vcoin to user_vcoin, while the getters and
   * setters keep the field names.
   */
  @SerializedName("gold")
  private int user_gold;
  @SerializedName("vcoin")
  private int user_vcoin;
  @SerializedName("user_flower_count")
  private int userFlowerCount;//用户获获得的礼物的兔币数
  @SerializedName("location")
  private String location;//位置
  private int sex;//0未知 1男，2女
  private String age_tag_name;
  @SerializedName("user_score")
  private int user_score;
  @SerializedName("score_level")
  private int score_level;

  /**
   * Returns the same user_role field as getUser_role, so the two getters cannot disagree.
   */
  public int getUserRole() {
    return user_role;
  }

  public int getUser_gold() {
    return user_gold;
  }

  public void setUser_gold(int user_gold) {
    this.user_gold = user_gold;
  }

  public int getUser_vcoin() {
    return user_vcoin;
  }

  public void setUser_vcoin(int user_vcoin) {
    this.user_vcoin = user_vcoin;
  }

  /**
   * Sets only the six basic profile fields; every other field stays 0 or null until a setter or
   * Gson fills it.
   */
  public AuthorInfoRsp(long uid, String nickName, String userIcon, long addTime, int videoCount, int followCategoryCount) {
    this.uid = uid;
    this.nickName = nickName;
    this.userIcon = userIcon;
    this.addTime = addTime;
    this.videoCount = videoCount;
    this.followCategoryCount = followCategoryCount;
  }

  public String getNickName() {
    return nickName;
  }

  public String getUserIcon() {
    return userIcon;
  }

  public long getAddTime() {
    return addTime;
  }

  public int getVideoCount() {
    return videoCount;
  }

  public int getFollowCategoryCount() {
    return followCategoryCount;
  }

  public long getUid() {
    return uid;
  }

  /**
   * Returns this so calls can be chained, like the other setters here that return AuthorInfoRsp;
   * the void setters such as setUser_gold cannot be chained.
   */
  public AuthorInfoRsp setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  public AuthorInfoRsp setUserIcon(String userIcon) {
    this.userIcon = userIcon;
    return this;
  }

  public int getIs_original() {
    return is_original;
  }

  public AuthorInfoRsp setIs_original(int is_original) {
    this.is_original = is_original;
    return this;
  }

  public int getUser_favorite_count() {
    return user_favorite_count;
  }

  public void setUser_favorite_count(int user_favorite_count) {
    this.user_favorite_count = user_favorite_count;
  }

  public int getFollowers_count() {
    return followers_count;
  }

  public void setFollowers_count(int followers_count) {
    this.followers_count = followers_count;
  }

  public int getFocus_count() {
    return focus_count;
  }

  public void setFocus_count(int focus_count) {
    this.focus_count = focus_count;
  }

  public int getNew_followers_count() {
    return new_followers_count;
  }

  public void setNew_followers_count(int new_followers_count) {
    this.new_followers_count = new_followers_count;
  }

  public int getIs_follow() {
    return is_follow;
  }

  public void setIs_follow(int is_follow) {
    this.is_follow = is_follow;
  }

  public int getIs_alived() {
    return is_alived;
  }

  public void setIs_alived(int is_alived) {
    this.is_alived = is_alived;
  }

  public int getUser_role() {
    return user_role;
  }

  public void setUser_role(int user_role) {
    this.user_role = user_role;
  }

  public int getIs_anchor() {
    return is_anchor;
  }

  public void setIs_anchor(int is_anchor) {
    this.is_anchor = is_anchor;
  }

  public long getGot_group_chat_like_num() {
    return got_group_chat_like_num;
  }

  public AuthorInfoRsp setGot_group_chat_like_num(long got_group_chat_like_num) {
    this.got_group_chat_like_num = got_group_chat_like_num;
    return this;
  }

  public int getUserFlowerCount() {
    return userFlowerCount;
  }

  public void setUserFlowerCount(int userFlowerCount) {
    this.userFlowerCount = userFlowerCount;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public int getSex() {
    return sex;
  }

  public AuthorInfoRsp setSex(int sex) {
    this.sex = sex;
    return this;
  }

  public String getAge_tag_name() {
    return age_tag_name;
  }

  public AuthorInfoRsp setAge_tag_name(String age_tag_name) {
    this.age_tag_name = age_tag_name;
    return this;
  }

  public int getUser_score() {
    return user_score;
  }

  public AuthorInfoRsp setUser_score(int user_score) {
    this.user_score = user_score;
    return this;
  }

  public int getScore_level() {
    return score_level;
  }

  public AuthorInfoRsp setScore_level(int score_level) {
    this.score_level = score_level;
    return this;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The write order is the wire format. The Parcel constructor must read the same types in the
   * same order, or every field after a mismatch is misread. A field added here must be read at the
   * same position there; for example, writing user_gold after sex means reading it after sex too.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(this.uid);
    dest.writeString(this.nickName);
    dest.writeString(this.userIcon);
    dest.writeLong(this.addTime);
    dest.writeInt(this.videoCount);
    dest.writeInt(this.followCategoryCount);
    dest.writeInt(this.is_original);
    dest.writeInt(this.user_favorite_count);
    dest.writeInt(this.followers_count);
    dest.writeInt(this.focus_count);
    dest.writeInt(this.new_followers_count);
    dest.writeInt(this.is_follow);
    dest.writeInt(this.is_alived);
    dest.writeInt(this.user_role);
    dest.writeInt(this.is_anchor);
    // got_group_chat_like_num is a long, so it is written with writeLong, matching readLong on the
    // read side.
    dest.writeLong(this.got_group_chat_like_num);
    dest.writeInt(this.sex);
  }

  /**
   * Mirrors writeToParcel exactly. uid, addTime and got_group_chat_like_num are longs; the rest
   * are ints or strings. Fields that writeToParcel leaves out stay at their defaults.
   */
  protected AuthorInfoRsp(Parcel in) {
    this.uid = in.readLong();
    this.nickName = in.readString();
    this.userIcon = in.readString();
    this.addTime = in.readLong();
    this.videoCount = in.readInt();
    this.followCategoryCount = in.readInt();
    this.is_original = in.readInt();
    this.user_favorite_count = in.readInt();
    this.followers_count = in.readInt();
    this.focus_count = in.readInt();
    this.new_followers_count = in.readInt();
    this.is_follow = in.readInt();
    this.is_alived = in.readInt();
    this.user_role = in.readInt();
    this.is_anchor = in.readInt();
    this.got_group_chat_like_num = in.readLong();
    this.sex = in.readInt();
  }

  public static final Parcelable.Creator<AuthorInfoRsp> CREATOR = new Parcelable.Creator<AuthorInfoRsp>() {
    @Override
    public AuthorInfoRsp createFromParcel(Parcel source) {
      return new AuthorInfoRsp(source);
    }

    @Override
    public AuthorInfoRsp[] newArray(int size) {
      return new AuthorInfoRsp[size];
    }
  };

  /**
   * Leaves every field at 0 or null; Gson can use this constructor before assigning fields from
   * JSON.
   */
  public AuthorInfoRsp() {
  }
}
