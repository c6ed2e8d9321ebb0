package com.baidu.haokan.player.manager;

public class PlayerConfigManager {

    private static final PlayerConfigManager INSTANCE = new PlayerConfigManager();

    public static PlayerConfigManager getInstance() {
        return INSTANCE;
    }
}
