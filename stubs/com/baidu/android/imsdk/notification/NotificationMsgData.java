// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.notification;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/** One notice (comment, like, new fan ...) from a public account, wrapping its message. */
public class NotificationMsgData {
    private final ChatMsg msg;

    public NotificationMsgData(ChatMsg msg) {
        this.msg = msg;
    }

    public ChatMsg getMsg() {
        return msg;
    }
}
