// Stand-in for the maker's layered video player framework (com.baidu.searchbox.player), which no
// registry serves: a player made of a kernel layer (a CyberPlayer, that is Android's MediaPlayer)
// and view layers that hear the player's events; just what the app's layers and players call.
package com.baidu.searchbox.player.callback;

/** Hands the player's callbacks on to the page's callback, when one is set. */
public class UniversalPlayerCallbackManager extends VideoPlayerCallbackBaseManager implements IVideoPlayerCallback {

    @Override
    public void goBackOrForeground(boolean isBackground) {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.goBackOrForeground(isBackground);
        }
    }

    /** The control panel showed or hid; the page's callback has no such event, a subclass may track it. */
    public void onPanelVisibilityChanged(boolean visible) {
    }

    @Override
    public void onBufferStart() {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onBufferStart();
        }
    }

    @Override
    public void onBufferEnd() {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onBufferEnd();
        }
    }

    @Override
    public void onEnd(int state) {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onEnd(state);
        }
    }

    @Override
    public void onError(int what, int extra, String info) {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onError(what, extra, info);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onInfo(what, extra);
        }
    }

    @Override
    public void onNetworkSpeedUpdate(int speed) {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onNetworkSpeedUpdate(speed);
        }
    }

    @Override
    public void onPause() {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onPause();
        }
    }

    @Override
    public void onPrepared() {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onPrepared();
        }
    }

    @Override
    public void onResume() {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onResume();
        }
    }

    @Override
    public void onSeekEnd() {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onSeekEnd();
        }
    }

    @Override
    public void onStart() {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onStart();
        }
    }

    @Override
    public void onUpdateProgress(int position, int buffered, int duration) {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onUpdateProgress(position, buffered, duration);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mVideoPlayerCallback != null) {
            mVideoPlayerCallback.onVideoSizeChanged(width, height);
        }
    }
}
