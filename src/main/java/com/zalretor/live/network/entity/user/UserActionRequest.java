/*
 * Sends one user action on an id; the constructor stores the enum constant's name, so
 * follow_anchor goes out as the text follow_anchor.
 */
package com.zalretor.live.network.entity.user;

/**
 * 用户动作
 */
public class UserActionRequest {

    private String action_type;
    private long id;

    public UserActionRequest(ActionType type, long id) {
        this.action_type = type.toString();
        this.id = id;
    }

    public enum ActionType {
        follow_anchor,
        share_room
    }
}
