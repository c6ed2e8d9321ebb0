package com.lorvidor.elvetor.messages;

import android.os.Handler;
import android.os.Looper;

import com.lorvidor.elvetor.messages.entity.MsgStatus;
import com.lorvidor.elvetor.messages.entity.NoticeData;
import com.lorvidor.elvetor.messages.entity.NoticePush;

/**
 * Keeps the message status that DeamonService polls and tells it to the main screen's listener
 * (the unread count sets the message tab's badge), and hands it each pushed notice, on the main
 * thread. A listener that registers later hears the count kept so far; logging out clears it.
 */
public class MessageCenter {
    private static MessageCenter sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MessageListener listener;
    private int unreadCount;

    public static synchronized MessageCenter getInstance() {
        if (sInstance == null) {
            sInstance = new MessageCenter();
        }
        return sInstance;
    }

    public void update(MsgStatus status) {
        if (status == null) {
            return;
        }
        unreadCount = status.getUnreadCount();
        notifyUnreadCount();
    }

    public void registerListener(MessageListener listener) {
        this.listener = listener;
        notifyUnreadCount();
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void cache(NoticePush push) {
        if (push == null) {
            return;
        }
        final NoticeData data = new NoticeData(push);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onNotice(data);
            }
        });
    }

    public void clear() {
        unreadCount = 0;
        notifyUnreadCount();
    }

    private void notifyUnreadCount() {
        final int count = unreadCount;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onUnreadCount(count);
            }
        });
    }
}
