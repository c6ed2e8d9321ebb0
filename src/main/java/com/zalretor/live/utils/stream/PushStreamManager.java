/*
 * Lazily created shared instance, synchronized so concurrent first calls get one object; release()
 * does nothing.
 */
package com.zalretor.live.utils.stream;

public class PushStreamManager {
    private static PushStreamManager sInstance;

    public static synchronized PushStreamManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushStreamManager();
        }
        return sInstance;
    }

    public void release() {
    }
}
