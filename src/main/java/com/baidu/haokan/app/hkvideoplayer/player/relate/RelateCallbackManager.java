package com.baidu.haokan.app.hkvideoplayer.player.relate;

import com.baidu.searchbox.player.callback.UniversalPlayerCallbackManager;

public class RelateCallbackManager extends UniversalPlayerCallbackManager {

    public PlayEndListener endListener;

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
    }
}
