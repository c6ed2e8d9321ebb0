package com.baidu.haokan.app.hkvideoplayer;

public class VideoPlayerState {

    private static final VideoPlayerState INSTANCE = new VideoPlayerState();

    /** The network the player plays over: 1 free (wifi or save-flow), 2 metered, 0 not known yet. */
    public int networkMode;

    public static VideoPlayerState getInstance() {
        return INSTANCE;
    }
}
