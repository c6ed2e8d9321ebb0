package com.baidu.haokan.app.hkvideoplayer;

/** The log tag of the player's pages. */
public final class HKLog {

    public static final String TAG = "HKVideoPlayer";

    private HKLog() {
    }
}
