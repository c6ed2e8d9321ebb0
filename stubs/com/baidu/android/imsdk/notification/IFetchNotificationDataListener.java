// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.notification;

import com.baidu.android.imsdk.IMListener;

import java.util.List;

public interface IFetchNotificationDataListener extends IMListener {
    void onFetchResult(List<NotificationMsgData> list, boolean hasMore);
}
