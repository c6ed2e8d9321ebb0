package com.baidu.haokan.app.hkvideoplayer.helper;

/**
 * Play-position checks shared by the immersive feeds.
 */
public class PlayProgressHelper {

    /**
     * Whether playback at current (ms) has reached target (ms); a target of 0 or less (no
     * duration known yet) is never reached.
     */
    public static boolean isProgressReached(long current, long target) {
        return target > 0 && current >= target;
    }
}
