/*
 * Asks to mute one user within a given scope; action_type is fixed at 1, while KickRequest uses 2
 * for the same field.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 禁言
 */
public class BanSpeakRequest {

    /**
     * 用户id
     */
    private long user_id;

    /**
     * 禁言范围
     */
    private int control_type;

    /**
     * 操作类型
     */
    private int action_type = 1;

    public BanSpeakRequest(long user_id, int control_type) {
        this.user_id = user_id;
        this.control_type = control_type;
    }
}
