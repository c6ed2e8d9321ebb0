package com.lorvidor.elvetor.ui.feed.feedviewchat;

public class ChatGuideManager {
    private static ChatGuideManager sInstance;

    public static synchronized ChatGuideManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatGuideManager();
        }
        return sInstance;
    }

    public boolean shouldShowGuide() {
        return false;
    }

    public void show(Object arg0, Object arg1) {
    }
}
