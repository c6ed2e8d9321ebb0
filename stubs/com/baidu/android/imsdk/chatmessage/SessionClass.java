// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage;

/** A class of grouped sessions (e.g. messages from people one does not follow). */
public class SessionClass {
    private final int type;
    private final String title;
    private final String avatarurl;
    private int unread;

    public SessionClass(int type, String title, String avatarurl) {
        this.type = type;
        this.title = title;
        this.avatarurl = avatarurl;
    }

    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getAvatarurl() { return avatarurl; }
    public int getUnread() { return unread; }
    public void setUnread(int unread) { this.unread = unread; }
}
