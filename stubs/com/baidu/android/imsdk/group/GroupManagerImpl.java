// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.group;

import android.content.Context;

import com.baidu.android.imsdk.internal.MemoryStore;

public class GroupManagerImpl {
    private static final GroupManagerImpl INSTANCE = new GroupManagerImpl();

    public static GroupManagerImpl getInstance(Context context) {
        return INSTANCE;
    }

    public void setGroupDisturb(String groupId, int disturb, BIMValueCallBack<String> callBack) {
        GroupInfo info = MemoryStore.get().groups.get(groupId);
        if (info != null) {
            info.setDisturb(disturb);
        }
        if (callBack != null) {
            callBack.onResult(info != null ? 0 : -1, info != null ? "" : "no such group", groupId);
        }
    }
}
