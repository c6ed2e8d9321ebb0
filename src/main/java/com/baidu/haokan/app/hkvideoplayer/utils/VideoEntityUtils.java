package com.baidu.haokan.app.hkvideoplayer.utils;

public class VideoEntityUtils {

    /**
     * Whether the full-screen more panel stays open for the video when the player goes back to
     * the feed. No video of this build asks for that (it has no such field), so it closes.
     */
    public static boolean shouldKeepMorePanel(Object entity) {
        return false;
    }
}
