package com.baidu.haokan.app.hkvideoplayer;

public class PlayQueue {

    private static final PlayQueue INSTANCE = new PlayQueue();

    public static PlayQueue getInstance() {
        return INSTANCE;
    }
}
