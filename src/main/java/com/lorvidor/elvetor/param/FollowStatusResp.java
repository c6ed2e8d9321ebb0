/*
 * Holds a follow-status response: is_follow as a raw string, two user ids and an integer
 * is_focus_v3. There is no boolean helper, so callers interpret is_follow themselves.
 */
package com.lorvidor.elvetor.param;

public class FollowStatusResp {
  private String is_follow;
  private String uid;
  private String focus_uid;
  private int is_focus_v3;

  public String getIs_follow() {
    return is_follow;
  }

  public void setIs_follow(String is_follow) {
    this.is_follow = is_follow;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getFocus_uid() {
    return focus_uid;
  }

  public void setFocus_uid(String focus_uid) {
    this.focus_uid = focus_uid;
  }

  public int getIs_focus_v3() {
    return is_focus_v3;
  }

  public void setIs_focus_v3(int is_focus_v3) {
    this.is_focus_v3 = is_focus_v3;
  }
}
