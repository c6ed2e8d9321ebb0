/*
 * Playback listener for start, pause, completion and progress, with progress given as duration and
 * position.
 */
package com.baidu.haokan.app.feature.vlog.player;

public interface PlayerCallback {
    void onStart();
    void onPause();
    void onComplete();
    void onProgress(int duration, int pos);

}
