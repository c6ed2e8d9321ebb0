/*
 * Request to follow or unfollow a user; toMap flattens the target user id and the follow flag into
 * string form parameters.
 */
package com.lorvidor.elvetor.network.user;

import com.zalretor.android.lib.pip.req.NetworkReq;

import java.util.HashMap;
import java.util.Map;

/**
 * 关注/取消 用户
 */
public class FollowUserReq extends NetworkReq {

  private long focus_uid;
  private boolean is_follow;


  public FollowUserReq() {

  }

  public FollowUserReq(long focus_uid, boolean is_follow) {
    this.focus_uid = focus_uid;
    this.is_follow = is_follow;
  }

  @Override
  public Map<String, String> toMap() {
    // Both values become strings by concatenation, so the id is sent in decimal and the flag as
    // "true" or "false".
    Map<String, String> map = new HashMap<>();
    map.put("focus_uid", "" + focus_uid);
    map.put("is_follow", "" + is_follow);
    return map;
  }
}
