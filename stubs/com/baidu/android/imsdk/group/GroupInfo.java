// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.group;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {
    private final String groupId;
    private String groupName;
    private int disturb;
    final List<GroupMember> members = new ArrayList<>();

    public GroupInfo(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public String getGroupId() { return groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String name) { groupName = name; }
    public int getNum() { return members.size(); }
    public int getDisturb() { return disturb; }
    public void setDisturb(int disturb) { this.disturb = disturb; }
}
