// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage;


import com.baidu.android.imsdk.IMListener;

public interface IChatSessionChangeListener extends IMListener {
    void onChatSessionUpdate(ChatSession session, boolean incUnreadMsg);

    void onChatRecordDelete(int category, long contacter);
}
