package com.baidu.haokan.app.hkvideoplayer.speed;

public class PlaySpeedManager {

    private static final PlaySpeedManager INSTANCE = new PlaySpeedManager();

    public static PlaySpeedManager getInstance() {
        return INSTANCE;
    }
}
