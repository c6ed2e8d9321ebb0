/*
 * A single callback that signals the player has become ready.
 */
package com.baidu.haokan.app.hkvideoplayer.view;

public interface PlayerCallback {
    void onPlayerReady();
}
