package com.baidu.haokan.activity.sailor.player.share;

import android.view.View;

import com.baidu.haokan.activity.sailor.player.video.SailorVideoPlayer;

/**
 * What the screenshot and share panels ask of the Sailor player's controls: the player, and the
 * view that holds the video.
 */
public interface SailorControlCallback {
    SailorVideoPlayer getSailorMediaPlayer();

    View getVideoRootView();
}
