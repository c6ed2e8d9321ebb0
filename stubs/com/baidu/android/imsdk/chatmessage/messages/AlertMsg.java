// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage.messages;

/** A grey system line inside a chat ("xx joined", ...). */
public class AlertMsg extends TextMsg {
    public AlertMsg() {
        setMsgType(1001);
    }
}
