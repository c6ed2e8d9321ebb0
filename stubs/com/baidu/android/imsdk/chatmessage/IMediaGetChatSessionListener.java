// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage;

import java.util.List;
import com.baidu.android.imsdk.IMListener;

public interface IMediaGetChatSessionListener extends IMListener {
    void onMediaGetChatSessionResult(int errorCode, int totalUnread, boolean hasMore, List<ChatSession> sessions);
}
