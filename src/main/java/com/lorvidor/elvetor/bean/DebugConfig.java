/*
 * Holds process-wide debug switches as static booleans, each false until set. Only debugEnabled,
 * feedDebugEnabled and videoDebug have setters. Nothing in this class writes enabled or debugMode;
 * they are only read.
 */
package com.lorvidor.elvetor.bean;

public class DebugConfig {
    private static boolean debugEnabled;
    private static boolean feedDebugEnabled;
    private static boolean enabled;
    private static boolean debugMode;
    private static boolean videoDebug;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isFeedDebugEnabled() {
        return feedDebugEnabled;
    }

    public static void setFeedDebugEnabled(boolean feedDebugEnabled) {
        DebugConfig.feedDebugEnabled = feedDebugEnabled;
    }

    /**
     * Its body is empty, so flags set earlier stay set after a call.
     */
    public static void reset() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isVideoDebug() {
        return videoDebug;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        DebugConfig.debugEnabled = debugEnabled;
    }

    public static void setVideoDebug(boolean videoDebug) {
        DebugConfig.videoDebug = videoDebug;
    }
}
