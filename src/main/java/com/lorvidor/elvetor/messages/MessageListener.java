/*
 * Callbacks for a pushed notice and the unread count, each a no-op unless overridden.
 */
package com.lorvidor.elvetor.messages;

import com.lorvidor.elvetor.messages.entity.NoticeData;

public interface MessageListener {
    default void onNotice(NoticeData data) {
    }

    default void onUnreadCount(int result) {
    }
}
