/*
 * Keeps one HistoryDao per process, created lazily by the synchronized getInstance and shared,
 * with an init call.
 */
package com.lorvidor.elvetor.util.db.history;

public class HistoryDao {
    private static HistoryDao sInstance;

    public static synchronized HistoryDao getInstance() {
        if (sInstance == null) {
            sInstance = new HistoryDao();
        }
        return sInstance;
    }

    public void init() {
    }
}
