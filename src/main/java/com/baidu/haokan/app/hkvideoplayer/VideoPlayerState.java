package com.baidu.haokan.app.hkvideoplayer;

public class VideoPlayerState {

    private static final VideoPlayerState INSTANCE = new VideoPlayerState();

    public static VideoPlayerState getInstance() {
        return INSTANCE;
    }
}
