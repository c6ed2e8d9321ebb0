package com.baidu.haokan.app.hkvideoplayer;

public class PlayerPageTagManager {

    private static final PlayerPageTagManager INSTANCE = new PlayerPageTagManager();

    public static PlayerPageTagManager getInstance() {
        return INSTANCE;
    }
}
