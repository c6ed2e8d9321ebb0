/*
 * Asks to kick one user, with control_type fixed at 1 and action_type at 2.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 踢人
 */
public class KickRequest {

    /**
     * 用户ID
     */
    private long user_id;
    private int control_type = 1;
    private int action_type = 2;

    public KickRequest(long user_id) {
        this.user_id = user_id;
    }
}
