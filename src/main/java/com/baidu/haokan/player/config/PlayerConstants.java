package com.baidu.haokan.player.config;

public class PlayerConstants {
    /**
     * Neither field is final or assigned here, so both read 0 until assigned.
     */
    public static int OPTION_A;
    public static int OPTION_B;

    // The player when the layout names none: 4 is the native core (PlayerFactory). The render
    // type is RenderConfig's aspect-ratio mode, 2 by default.
    public static final int DEFAULT_PLAYER_TYPE = 4;
    public static final int DEFAULT_RENDER_TYPE = 2;
}
