// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.baidu.searchbox.player.BDVideoPlayer;
import com.baidu.searchbox.player.constants.PlayerStatus;
import com.baidu.searchbox.player.event.VideoEvent;

/** A view layer over the video: it shows a view and hears the events of the types it names. */
public abstract class AbsLayer {

    private static final int[] ALL_EVENTS = {VideoEvent.TYPE_CONTROL, VideoEvent.TYPE_PLAYER,
            VideoEvent.TYPE_LAYER, VideoEvent.TYPE_SYSTEM, VideoEvent.TYPE_INTERACTIVE};

    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleLayerMessage(msg);
        }
    };

    private BDVideoPlayer mPlayer;

    public abstract View getContentView();

    public void initLayer() {
    }

    public void attachToPlayer(BDVideoPlayer player) {
        mPlayer = player;
    }

    public BDVideoPlayer getBindPlayer() {
        return mPlayer;
    }

    public Context getAppContext() {
        return mPlayer != null ? mPlayer.getAppContext() : null;
    }

    public int[] getSubscribeEvent() {
        return ALL_EVENTS;
    }

    public void handleLayerMessage(Message msg) {
    }

    public void sendEvent(VideoEvent event) {
        if (mPlayer != null) {
            mPlayer.sendEvent(event, this);
        }
    }

    public void onPlayerEventNotify(VideoEvent event) {
    }

    public void onSystemEventNotify(VideoEvent event) {
    }

    public void onLayerEventNotify(VideoEvent event) {
    }

    public void onControlEventNotify(VideoEvent event) {
    }

    public void onPlayerStatusChanged(PlayerStatus newStatus, PlayerStatus oldStatus) {
    }

    public void onContainerDetach() {
    }

    public void onLayerRelease() {
    }
}
