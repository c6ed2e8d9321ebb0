package com.lorvidor.elvetor.messages;

import com.lorvidor.elvetor.messages.entity.MsgStatus;
import com.lorvidor.elvetor.messages.entity.NoticePush;

public class MessageCenter {
    private static MessageCenter sInstance;
    private Object listener;

    public static synchronized MessageCenter getInstance() {
        if (sInstance == null) {
            sInstance = new MessageCenter();
        }
        return sInstance;
    }

    public void update(MsgStatus arg0) {
    }

    public Object registerListener(MessageListener arg0) {
        return null;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void cache(NoticePush arg0) {
    }

    public void clear() {
    }
}
