/*
 * Callback reporting a playback state change as a single isWorking flag.
 */
package com.baidu.haokan.app.hkvideoplayer.listener;

public interface PlaybackStateListener {
    void onPlaybackStateChanged(boolean isWorking);
}
