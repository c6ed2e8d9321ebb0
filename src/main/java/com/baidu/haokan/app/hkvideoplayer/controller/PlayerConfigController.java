/*
 * Holds one shared instance, built when the class loads, with no state.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

public class PlayerConfigController {

    private static final PlayerConfigController INSTANCE = new PlayerConfigController();

    public static PlayerConfigController getInstance() {
        return INSTANCE;
    }
}
