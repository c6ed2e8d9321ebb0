/*
 * Read-only message status: two state codes and an unread count, exposed only through getters.
 */
package com.lorvidor.elvetor.messages.entity;

public class MsgStatus {
    private int noticeState;
    private int messageState;
    private int unreadCount;

    public int getNoticeState() {
        return noticeState;
    }

    public int getMessageState() {
        return messageState;
    }

    /**
     * MessageCenter.update copies this value into the count it reports to its listener.
     */
    public int getUnreadCount() {
        return unreadCount;
    }
}
