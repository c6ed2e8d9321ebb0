package com.baidu.message.im.config;

import com.baidu.message.im.common.ChatInfo;

/**
 * Settings of the chat screen.
 */
public class AppConfig2 {

    /** The public account ("duzhan") of the open chat, as the page navigation takes it; "" without one. */
    public static String getDuzhanId() {
        return ChatInfo.mPaid > 0 ? String.valueOf(ChatInfo.mPaid) : "";
    }
}
