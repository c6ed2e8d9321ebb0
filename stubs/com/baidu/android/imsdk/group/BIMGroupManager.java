// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.group;

import android.content.Context;

import com.baidu.android.imsdk.internal.MemoryStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Groups kept in memory: a group exists once the app or a test adds it through MemoryStore. */
public class BIMGroupManager {
    private static GroupInfo find(String groupId) {
        return MemoryStore.get().groups.get(groupId);
    }

    public static void getGroupInfo(Context context, ArrayList<String> groupIds, BIMValueCallBack<ArrayList<GroupInfo>> callBack) {
        ArrayList<GroupInfo> result = new ArrayList<>();
        if (groupIds != null) {
            for (String id : groupIds) {
                GroupInfo info = find(id);
                if (info != null) {
                    result.add(info);
                }
            }
        }
        if (callBack != null) {
            callBack.onResult(0, "", result);
        }
    }

    public static void getGroupMember(Context context, String groupId, ArrayList<String> userIds, BIMValueCallBack<ArrayList<GroupMember>> callBack) {
        GroupInfo info = find(groupId);
        if (info == null) {
            if (callBack != null) {
                callBack.onResult(-1, "no such group", null);
            }
            return;
        }
        ArrayList<GroupMember> result = new ArrayList<>();
        for (GroupMember m : info.members) {
            if (userIds == null || userIds.isEmpty() || userIds.contains(String.valueOf(m.getBduid()))) {
                result.add(m);
            }
        }
        if (callBack != null) {
            callBack.onResult(0, "", result);
        }
    }

    public static String getNickName(Context context, String groupId, long bduid) {
        GroupInfo info = find(groupId);
        if (info != null) {
            for (GroupMember m : info.members) {
                if (m.getBduid() == bduid) {
                    return m.getNickName();
                }
            }
        }
        return "";
    }

    public static void setNickName(Context context, String groupId, String bduid, String nickName, BIMValueCallBack<String> callBack) {
        GroupInfo info = find(groupId);
        int code = -1;
        if (info != null) {
            for (GroupMember m : info.members) {
                if (String.valueOf(m.getBduid()).equals(bduid)) {
                    m.setNickName(nickName);
                    code = 0;
                }
            }
        }
        if (callBack != null) {
            callBack.onResult(code, code == 0 ? "" : "not a member", groupId);
        }
    }

    public static void setNickName(Context context, String groupId, long bduid, String nickName, BIMValueCallBack<String> callBack) {
        setNickName(context, groupId, String.valueOf(bduid), nickName, callBack);
    }

    public static void updateGroupName(Context context, String groupId, String name, BIMValueCallBack<String> callBack) {
        GroupInfo info = find(groupId);
        if (info != null) {
            info.setGroupName(name);
        }
        if (callBack != null) {
            callBack.onResult(info != null ? 0 : -1, info != null ? "" : "no such group", groupId);
        }
    }

    public static void quitGroup(Context context, String groupId, BIMValueCallBack<String> callBack) {
        GroupInfo info = find(groupId);
        String me = MemoryStore.get().uid;
        if (info != null) {
            for (Iterator<GroupMember> it = info.members.iterator(); it.hasNext(); ) {
                if (String.valueOf(it.next().getBduid()).equals(me)) {
                    it.remove();
                }
            }
        }
        if (callBack != null) {
            callBack.onResult(info != null ? 0 : -1, info != null ? "" : "no such group", groupId);
        }
    }

    public static void delGroupMember(Context context, String groupId, List<String> bduids, BIMValueCallBack<String> callBack) {
        GroupInfo info = find(groupId);
        if (info != null && bduids != null) {
            for (Iterator<GroupMember> it = info.members.iterator(); it.hasNext(); ) {
                if (bduids.contains(String.valueOf(it.next().getBduid()))) {
                    it.remove();
                }
            }
        }
        if (callBack != null) {
            callBack.onResult(info != null ? 0 : -1, info != null ? "" : "no such group", groupId);
        }
    }

    /** Adds a member to a group (the app's own flows never create groups; tests and hosts do). */
    public static void addMember(String groupId, String groupName, GroupMember member) {
        GroupInfo info = find(groupId);
        if (info == null) {
            info = new GroupInfo(groupId, groupName);
            MemoryStore.get().groups.put(groupId, info);
        }
        info.members.add(member);
    }
}
