/*
 * Process-wide auto-scroll and auto-video flags, both false until their setters run; only
 * autoVideo can be read back.
 */
package com.lorvidor.elvetor.util;

public class PlaybackSettings {
    private static boolean autoScroll;
    private static boolean autoVideo;

    public static void setAutoScroll(boolean autoScroll) {
        PlaybackSettings.autoScroll = autoScroll;
    }

    public static boolean isAutoVideo() {
        return autoVideo;
    }

    public static void setAutoVideo(boolean autoVideo) {
        PlaybackSettings.autoVideo = autoVideo;
    }
}
