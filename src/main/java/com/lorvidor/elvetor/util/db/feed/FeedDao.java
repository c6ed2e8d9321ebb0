package com.lorvidor.elvetor.util.db.feed;

public class FeedDao {
    private static FeedDao sInstance;
    private boolean enabled;

    public static synchronized FeedDao getInstance() {
        if (sInstance == null) {
            sInstance = new FeedDao();
        }
        return sInstance;
    }

    public void init() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
