/*
 * Echoes back the id of the muted user, with a getter only.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 禁言回执
 */
public class BanSpeakResponse {

    /**
     * 被禁言的用户ID
     */
    private long user_id;

    public long getUser_id() {
        return user_id;
    }
}
