/*
 * Plain holder for a contact's id, display name and avatar, set once by the constructor and
 * exposed through public fields and getters.
 */
package com.baidu.message.im.common;

public class ContacterInfo {
    public String displayName;
    public String avatar;
    public String id;

    public ContacterInfo(String id, String displayName, String avatar) {
        this.id = id;
        this.displayName = displayName;
        this.avatar = avatar;

    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatar() {
        return avatar;
    }
}
