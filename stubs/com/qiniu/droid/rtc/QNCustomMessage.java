// Stand-in for Qiniu's RTC SDK room message (the RTC SDK is not served): who sent what to the room.
package com.qiniu.droid.rtc;

public class QNCustomMessage {
    private final String msgId;
    private final String userId;
    private final String content;

    public QNCustomMessage(String msgId, String userId, String content) {
        this.msgId = msgId;
        this.userId = userId;
        this.content = content;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }
}
