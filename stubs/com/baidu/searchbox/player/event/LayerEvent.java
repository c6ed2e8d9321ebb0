// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.event;

public class LayerEvent extends VideoEvent {

    public LayerEvent(String action) {
        super(action, TYPE_LAYER);
    }

    public static VideoEvent obtainEvent(String action) {
        return VideoEvent.obtain(action, VideoEvent.TYPE_LAYER);
    }
}
