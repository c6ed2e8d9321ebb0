package com.baidu.haokan.player.inter;

import android.view.Surface;

import com.baidu.haokan.player.PlayStatus;

/**
 * Player status, output surface and mute control, separate from playback events.
 */
public interface PlayerControls {
    PlayStatus getPlayerStatus();

    void setSurface(Surface surface);

    void setMute(boolean mute);

}
