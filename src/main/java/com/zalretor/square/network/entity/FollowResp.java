/*
 * Carries the result of a follow or unfollow request: the follow state, the two user ids and an
 * extra int flag. All are plain fields with void setters.
 */
package com.zalretor.square.network.entity;

/**
 * 发送关注/取关行为的返回值
 */
public class FollowResp {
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
     * user_follow_v3 is an int, unlike the String is_follow, and no code here links the two
     * values.
     */
    private int user_follow_v3;

    /**
     * is_follow arrives as text, so compare it as a string, e.g. "1".equals(getIs_follow()); it
     * stays null if never set.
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

    public int getUser_follow_v3() {
        return user_follow_v3;
    }

    public void setUser_follow_v3(int user_follow_v3) {
        this.user_follow_v3 = user_follow_v3;
    }
}
