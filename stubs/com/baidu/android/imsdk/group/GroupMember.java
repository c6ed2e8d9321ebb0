// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.group;

/** A member of a group chat. role: 0 member, 1 manager, 2 owner. */
public class GroupMember {
    private final String groupId;
    private final long appId;
    private String name;
    private String nickName = "";
    private String portrait = "";
    private final long bduid;
    private final int role;
    private final long joinTime;

    public GroupMember(String groupId, long appId, String name, long bduid, int role, long joinTime) {
        this.groupId = groupId;
        this.appId = appId;
        this.name = name;
        this.bduid = bduid;
        this.role = role;
        this.joinTime = joinTime;
    }

    public String getGroupId() { return groupId; }
    public long getAppId() { return appId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getPortrait() { return portrait; }
    public void setPortrait(String portrait) { this.portrait = portrait; }
    public long getBduid() { return bduid; }
    public int getRole() { return role; }
    public long getJoinTime() { return joinTime; }
}
