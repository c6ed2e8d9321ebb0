/*
 * Request that pairs a target uid with a boolean is_follow flag; both are set by the constructor
 * and can be changed afterward through setters.
 */
package com.zalretor.live.network.entity;

public class FollowRequest {

    /**
     * focus_uid : 1
     * is_follow : true
     */

    private long focus_uid;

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
