/*
 * Keeps one SessionManager per process, created lazily by the synchronized getInstance and shared
 * by every caller.
 */
package com.lorvidor.elvetor.util;

public class SessionManager {
    private static SessionManager sInstance;

    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    public void release() {
    }
}
