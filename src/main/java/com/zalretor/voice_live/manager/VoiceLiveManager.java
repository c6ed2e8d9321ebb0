package com.zalretor.voice_live.manager;

/**
 * Counts the room list screens that use voice live previews, so that what they share lives from
 * the first init() to the last release().
 */
public class VoiceLiveManager {

    private static int users;

    public static synchronized void init() {
        users++;
    }

    public static synchronized void release() {
        if (users > 0) {
            users--;
        }
    }

    public static synchronized boolean isActive() {
        return users > 0;
    }
}
