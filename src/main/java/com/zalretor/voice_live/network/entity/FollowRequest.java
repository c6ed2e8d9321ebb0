/*
 * Holds a target uid and a follow flag. The constructor sets both, and the setters can change them
 * afterwards.
 */
package com.zalretor.voice_live.network.entity;

public class FollowRequest {

    public FollowRequest(long focusId, boolean isFollow) {
        this.focus_uid = focusId;
        this.is_follow = isFollow;
    }

    private long focus_uid;
    private boolean is_follow;

    public long getFocus_uid() {
        return focus_uid;
    }

    public void setFocus_uid(long focus_uid) {
        this.focus_uid = focus_uid;
    }

    /**
     * The getter name isIs_follow comes from the field name is_follow with the usual is prefix
     * added.
     */
    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }
}
