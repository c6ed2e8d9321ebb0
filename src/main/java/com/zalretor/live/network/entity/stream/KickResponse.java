/*
 * Echoes back the id of the kicked user, with a getter only.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 踢人回执
 */
public class KickResponse {

    /**
     * 被踢出的用户ID
     */
    private long user_id;

    public long getUser_id() {
        return user_id;
    }
}
