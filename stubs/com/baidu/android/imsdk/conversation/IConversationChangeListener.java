// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.conversation;

import com.baidu.android.imsdk.IMListener;

public interface IConversationChangeListener extends IMListener {
    void onConversationChange();
}
