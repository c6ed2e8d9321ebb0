/*
 * Callback pair a PlaybackHost uses to report that playback started or paused.
 */
package com.baidu.haokan.app.hkvideoplayer.backgroundplay;

public interface PlaybackListener {

    void startPlay();

    void onPlaybackPaused();
}
