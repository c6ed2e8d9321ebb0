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

    /** An initialised DAO is enabled until a database error disables it. */
    public void init() {
        enabled = true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
