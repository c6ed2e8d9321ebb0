// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.plugin;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.event.VideoEvent;

/** A part of the player without a view that hears its events. */
public abstract class AbsPlugin {

    private BDVideoPlayer mPlayer;

    public void attachToPlayer(BDVideoPlayer player) {
        mPlayer = player;
    }

    public BDVideoPlayer getBindPlayer() {
        return mPlayer;
    }

    public int[] getSubscribeEvent() {
        return new int[]{VideoEvent.TYPE_CONTROL, VideoEvent.TYPE_PLAYER, VideoEvent.TYPE_LAYER,
                VideoEvent.TYPE_SYSTEM, VideoEvent.TYPE_INTERACTIVE};
    }

    public void onVideoEventNotify(VideoEvent event) {
    }

    /** A player event (prepared, completion, error...). */
    public void onPlayerEventNotify(VideoEvent event) {
    }

    /** A control event (start, pause, seek...). */
    public void onControlEventNotify(VideoEvent event) {
    }

    public void onPluginRelease() {
    }
}
