/*
 * Mutable holder pairing the uid of the user to act on with a flag for following, each with a
 * getter and setter named after its underscore field.
 */
package com.lorvidor.elvetor.network;

/**
 * Follow request.
 */
public class FollowRequest {
    private long focus_uid;
    /**
     * True means follow; the code sets and returns it without further checks.
     */
    private boolean is_follow;

    public FollowRequest(long focus_uid, boolean is_follow) {
        this.focus_uid = focus_uid;
        this.is_follow = is_follow;
    }

    public long getFocus_uid() {
        return focus_uid;
    }

    public void setFocus_uid(long focus_uid) {
        this.focus_uid = focus_uid;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }
}
