/*
 * Supplies an empty body for each IVideoPlayerCallback method, so a subclass can override only the
 * player callbacks it cares about. Any callback left unoverridden does nothing.
 */
package com.baidu.haokan.app.hkvideoplayer.listener.impl;

import com.baidu.searchbox.player.callback.IVideoPlayerCallback;

/**
 * 播放器相关回调
 */

public class PlayerCallbackAdapter implements IVideoPlayerCallback {
    @Override
    public void goBackOrForeground(boolean back) {

    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onBufferEnd() {

    }

    @Override
    public void onEnd(int state) {

    }

    /**
     * The what, extra and info values are dropped here, so errors pass silently unless a subclass
     * overrides this.
     */
    @Override
    public void onError(int what, int extra, String info) {

    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onNetworkSpeedUpdate(int speed) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onSeekEnd() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onUpdateProgress(int position, int buffered, int duration) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }
}
