package com.baidu.haokan.app.hkvideoplayer.newplayer.controller;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.player.inter.ControlComponent;

/** A controller component that also hears the player's video switches and screen-mode changes. */
public interface PlayerStatusListener extends ControlComponent {
    void onVideoSwitched(VideoEntity last, VideoEntity current);

    void onScreenModeChanged(boolean fullscreen);
}
