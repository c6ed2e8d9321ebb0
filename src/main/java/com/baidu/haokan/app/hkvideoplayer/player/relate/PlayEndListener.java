/*
 * Receives the player's end-of-playback notification with its video state.
 */
package com.baidu.haokan.app.hkvideoplayer.player.relate;

public interface PlayEndListener {
    void onEnd(int videoState);
}
