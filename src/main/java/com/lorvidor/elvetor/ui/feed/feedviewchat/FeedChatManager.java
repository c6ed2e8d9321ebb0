package com.lorvidor.elvetor.ui.feed.feedviewchat;

public class FeedChatManager {
    private static FeedChatManager sInstance;
    private boolean enabled;

    public static synchronized FeedChatManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedChatManager();
        }
        return sInstance;
    }

    public void init() {
    }

    public boolean isEnabled() {
        return enabled;
    }
}
