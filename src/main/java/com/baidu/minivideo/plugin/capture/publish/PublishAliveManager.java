package com.baidu.minivideo.plugin.capture.publish;

public class PublishAliveManager {

    private static final PublishAliveManager INSTANCE = new PublishAliveManager();

    public static PublishAliveManager getInstance() {
        return INSTANCE;
    }
}
