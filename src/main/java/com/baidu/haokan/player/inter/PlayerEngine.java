/*
 * Player handle queried for playing state, timing and its event listener; PlayerCallbacks adds no
 * methods, only nested listener types.
 */
package com.baidu.haokan.player.inter;

public interface PlayerEngine extends PlayerCallbacks {
    boolean isPlaying();

    MediaPlayerListener getEventListener();

    long getDuration();

    long getCurrentPosition();
}
