/*
 * Wraps one LevelBean, readable only through its getter.
 */
package com.zalretor.live.network.entity.user;

/**
 * 用户等级
 */
public class UserLeveResponse {

    /**
     * 等级
     */
    private LevelBean level;

    public LevelBean getLevel() {
        return level;
    }
}
