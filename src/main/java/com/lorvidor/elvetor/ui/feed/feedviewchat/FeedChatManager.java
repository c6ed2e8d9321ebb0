package com.lorvidor.elvetor.ui.feed.feedviewchat;

/**
 * Whether the home feed's video chat is on. Nothing gates it, so init switches it on; its list
 * hides itself while the server offers no chat.
 */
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
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
