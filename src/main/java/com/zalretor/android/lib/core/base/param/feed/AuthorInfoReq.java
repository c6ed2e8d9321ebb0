/*
 * A request body whose three fields Gson writes as user_id, last_follower_uid and group_id.
 * setGroup_id returns this, so it can be chained directly after any constructor.
 */
package com.zalretor.android.lib.core.base.param.feed;

import com.google.gson.annotations.SerializedName;

public class AuthorInfoReq {

  @SerializedName("user_id")
  private long userId;

  @SerializedName("last_follower_uid")
  private long last_follower_uid;

  @SerializedName("group_id")
  private String group_id;

  public AuthorInfoReq setGroup_id(String group_id) {
    this.group_id = group_id;
    return this;
  }

  /**
   * Starts last_follower_uid at 0, the same value the no-argument constructor leaves it at.
   */
  public AuthorInfoReq(long userId) {
    this.userId = userId;
    this.last_follower_uid = 0;
  }
  public AuthorInfoReq(long userId, long last_follower_uid) {
    this.userId = userId;
    this.last_follower_uid = last_follower_uid;
  }
  public AuthorInfoReq() {

  }
}
