/*
 * Pairs a user with a text content string for one activity entry. Both setters return this, and
 * the UserBean is stored by reference, not copied.
 */
package com.zalretor.square.network.entity;

import java.io.Serializable;

public class UserActivities implements Serializable {

    /**
     * content : 嗨~hi~嗨嗨嗨
     */

    private UserBean user;
    private String content;

    public UserBean getUser() {
        return user;
    }

    public UserActivities setUser(UserBean user) {
        this.user = user;
        return this;
    }

    public String getContent() {
        return content;
    }

    public UserActivities setContent(String content) {
        this.content = content;
        return this;
    }
}
