/*
 * Holds a follow response: is_follow as a string, two user ids and an integer user_follow_v3.
 * isFollow turns the string into a boolean.
 */
package com.lorvidor.elvetor.param;

public class FollowResp {

    private String is_follow;
    private String uid;
    private String focus_uid;
    private int user_follow_v3;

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

    /**
     * Only the exact, case-sensitive string "True" counts; "true", "1" or null give false.
     */
    public boolean isFollow() {
        return "True".equals(is_follow);
    }
}
