/*
 * Keeps one lazily created shared instance holding a single listener of any type, which
 * setListener replaces. The clear method has an empty body.
 */
package com.lorvidor.elvetor.messages;

public class MessageManager {
    private static MessageManager sInstance;
    private Object listener;

    public static synchronized MessageManager getInstance() {
        if (sInstance == null) {
            sInstance = new MessageManager();
        }
        return sInstance;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void clear() {
    }
}
