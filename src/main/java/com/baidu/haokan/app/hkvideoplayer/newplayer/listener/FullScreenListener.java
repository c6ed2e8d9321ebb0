package com.baidu.haokan.app.hkvideoplayer.newplayer.listener;

/** Hears the player enter or leave full screen. */
public interface FullScreenListener {
    void onFullScreenChanged(boolean fullScreen);
}
