// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage.messages;

/** A service notice shown as text. */
public class NotifyCustomerMsg extends TextMsg {
    public NotifyCustomerMsg() {
        setMsgType(21);
    }

    public NotifyCustomerMsg(int category) {
        this();
        setCategory(category);
    }
}
