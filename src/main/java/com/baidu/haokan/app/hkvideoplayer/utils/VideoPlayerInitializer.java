package com.baidu.haokan.app.hkvideoplayer.utils;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;

/** Gets the player core ready when the first video view is built. */
public class VideoPlayerInitializer {

    private static boolean initialized;

    public static void onVideoViewCreated() {
        if (initialized) {
            return;
        }
        initialized = true;
        HkVideoManager.getInstance().loadCoreDefault();
    }
}
