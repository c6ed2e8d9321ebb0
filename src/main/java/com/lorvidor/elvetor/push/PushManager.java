/*
 * A lazily created singleton, guarded by the class lock, that holds one listener; each setListener
 * call replaces the previous one, and null clears it.
 */
package com.lorvidor.elvetor.push;

public class PushManager {
    private static PushManager sInstance;
    private PushListener listener;

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }
}
