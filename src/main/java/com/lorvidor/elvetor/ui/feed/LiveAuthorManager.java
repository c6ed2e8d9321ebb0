package com.lorvidor.elvetor.ui.feed;

public class LiveAuthorManager {
    private static LiveAuthorManager sInstance;

    public static synchronized LiveAuthorManager getInstance() {
        if (sInstance == null) {
            sInstance = new LiveAuthorManager();
        }
        return sInstance;
    }

    public boolean isLive(long arg0) {
        return false;
    }
}
