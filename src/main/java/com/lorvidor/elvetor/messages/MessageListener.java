package com.lorvidor.elvetor.messages;

import com.lorvidor.elvetor.messages.entity.NoticeData;

public interface MessageListener {
    void onNotice(NoticeData data);

    void onUnreadCount(int result);
}
