package com.baidu.haokan.player.config;

public class PlayerConstants {
    /**
     * Neither field is final or assigned here, so both read 0 until assigned.
     */
    public static int OPTION_A;
    public static int OPTION_B;
}
