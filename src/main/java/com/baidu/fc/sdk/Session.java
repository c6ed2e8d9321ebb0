/*
 * Keeps one process-wide session: an id built from the current time in milliseconds, plus per-id
 * event counts that reset with it. The public instance methods are synchronized, and stored times
 * go through TimeStore.instance, which must be set first.
 */
package com.baidu.fc.sdk;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

public class Session {
    public String sessionId = "";
    public ArrayMap<String, Integer> eventCounts = new ArrayMap<>();

    private static final class SingletonHolder {
        public static final Session INSTANCE = new Session();

        public static Session getInstance() {
            return INSTANCE;
        }
    }

    public static Session getInstance() {
        return SingletonHolder.getInstance();
    }

    public synchronized void checkSession() {
        if (TextUtils.isEmpty(sessionId)) {
            resetSession();
        } else {
            // A non-numeric id parses as now and so never expires; a numeric id of 1000 checked at
            // 1801001 is reset.
            long time = parseSessionTime(sessionId);
            // a session expires after 30 minutes
            if (System.currentTimeMillis() - time > 1800000L) {
                resetSession();
            }
        }
    }

    public synchronized void resetSession() {
        if (eventCounts != null) {
            eventCounts.clear();
        }
        sessionId = System.currentTimeMillis() + "";
    }

    /**
     * Counts per session: 1, then 2, and 1 again after resetSession; an empty or null id returns
     * -1 uncounted.
     */
    public synchronized int incrementCount(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        if (eventCounts == null) {
            eventCounts = new ArrayMap<>();
        }
        int count = 0;
        if (eventCounts.containsKey(id)) {
            count = eventCounts.get(id);
        }
        eventCounts.put(id, ++count);
        return count;
    }

    /**
     * 0 for an empty id, else whatever TimeStore returns with 0 as the fallback.
     */
    public synchronized long getStoredTime(String id) {
        long l = 0L;
        if (!TextUtils.isEmpty(id)) {
            l = TimeStore.instance.get().get(id, 0L);
        }
        return l;
    }

    public synchronized void storeTime(String id) {
        TimeStore.instance.get().put(id, System.currentTimeMillis());
    }

    /**
     * Fills a missing id but never expires an old one; checkSession does that.
     */
    public synchronized String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            resetSession();
        }
        return sessionId;
    }

    private long parseSessionTime(String sessionId) {
        try {
            return Long.parseLong(sessionId);
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }
}
