/*
 * Keeps one eagerly created shared instance, and getInstance returns that instance.
 */
package com.baidu.haokan.app.hkvideoplayer;

public class VideoPreloadManager {

    private static final VideoPreloadManager INSTANCE = new VideoPreloadManager();

    public static VideoPreloadManager getInstance() {
        return INSTANCE;
    }
}
