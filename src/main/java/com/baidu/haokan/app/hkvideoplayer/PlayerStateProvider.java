package com.baidu.haokan.app.hkvideoplayer;

/** The player's state as the ad code reads it: the same queries as VideoPlayerInfo. */
public interface PlayerStateProvider extends VideoPlayerInfo {
}
