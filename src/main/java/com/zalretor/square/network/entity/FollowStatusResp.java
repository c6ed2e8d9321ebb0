/*
 * Holds a follow status answer with the same three String fields as FollowResp, plus an int
 * is_focus_v3, all exposed through void setters.
 */
package com.zalretor.square.network.entity;

public class FollowStatusResp {
    /**
     * 0 未关注
     * 1 已关注
     */
    private String is_follow;
    /**
     * 本人ID
     */
    private String uid;
    /**
     * 被关注/取关的人ID
     */
    private String focus_uid;

    /**
     * is_focus_v3 defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int is_focus_v3;

    /**
     * is_follow is a String and is null when unset, so compare it as text rather than as a number.
     */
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
