package com.baidu.haokan.player.manager;

public class PlayerConfigManager {

    private static final PlayerConfigManager INSTANCE = new PlayerConfigManager();

    public static PlayerConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the immersive player offers speed play. No server switch for it reaches this build,
     * so it is offered, as the player's own speed button (faceoverlay.SpeedComponent) is.
     */
    public boolean isSpeedPlayEnabled() {
        return true;
    }
}
