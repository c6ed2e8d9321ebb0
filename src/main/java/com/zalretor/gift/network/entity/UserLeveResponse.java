/*
 * Wraps a single LevelBean from the level key, null when that key is absent.
 */
package com.zalretor.gift.network.entity;

public class UserLeveResponse {
    private LevelBean level;

    public LevelBean getLevel() {
        return level;
    }
}
