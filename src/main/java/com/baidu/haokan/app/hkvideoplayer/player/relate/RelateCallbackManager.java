package com.baidu.haokan.app.hkvideoplayer.player.relate;

import com.baidu.searchbox.player.callback.UniversalPlayerCallbackManager;

public class RelateCallbackManager extends UniversalPlayerCallbackManager {

    public PlayEndListener endListener;

    /** Told when the player enters and leaves full mode. */
    public HkVideoPlayerCallback fullModeCallback;

    /** A page that changes its own views while the player is in full mode. */
    public interface HkVideoPlayerCallback {
        void onFullMode();

        void onQuitFullMode();
    }

    public void setVideoPlayerCallback(HkVideoPlayerCallback callback) {
        fullModeCallback = callback;
    }

    /** The player entered (true) or left (false) full mode. */
    public void onFullModeChanged(boolean fullMode) {
        if (fullModeCallback != null) {
            if (fullMode) {
                fullModeCallback.onFullMode();
            } else {
                fullModeCallback.onQuitFullMode();
            }
        }
    }

    public RelateCallbackManager() {

    }

    @Override
    public void onEnd(int videoState) {
        super.onEnd(videoState);
        // The listener is optional and is null after release, so it is checked on every end.
        if (endListener != null) {
            endListener.onEnd(videoState);
        }
    }

    @Override
    public void release() {
        super.release();
        // Cleared after the base release so that later end events reach no listener.
        endListener = null;
        fullModeCallback = null;
    }
}
