/*
 * Callback reporting whether the player is now in full-screen mode.
 */
package com.baidu.haokan.app.hkvideoplayer.listener;

public interface FullScreenListener {
    void onFullScreenStateChanged(boolean isFullScreen);
}
