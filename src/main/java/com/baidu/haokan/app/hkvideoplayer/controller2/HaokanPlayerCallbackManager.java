/*
 * Callback manager that also forwards release4 to one optional Releasable. release runs the
 * parent's release and then drops that reference, so any later release4 call does nothing.
 */
package com.baidu.haokan.app.hkvideoplayer.controller2;

import com.baidu.haokan.app.hkvideoplayer.listener2.Releasable;
import com.baidu.searchbox.player.callback.UniversalPlayerCallbackManager;

public class HaokanPlayerCallbackManager extends UniversalPlayerCallbackManager implements Releasable {
    private Releasable playerCallback;

    public void setPlayerCallback(Releasable playerCallback) {
        this.playerCallback = playerCallback;
    }

    @Override
    public void release4() {
        // The reference is null before setPlayerCallback runs and after release, and release4
        // skips it in both cases.
        if (playerCallback != null) {
            playerCallback.release4();
        }
    }

    @Override
    public void release() {
        super.release();
        playerCallback = null;
    }
}
