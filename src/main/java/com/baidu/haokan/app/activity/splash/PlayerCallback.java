/*
 * Adapter for the app's own video player that routes its prepared, info and error events into the
 * activity's shared methods, which the SDK listeners also call.
 */
package com.baidu.haokan.app.activity.splash;

import com.baidu.haokan.app.hkvideoplayer.listener.impl.PlayerCallbackAdapter;

public class PlayerCallback extends PlayerCallbackAdapter {
    private final AdSplashActivity activity;

    public PlayerCallback(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.prepared();
    }

    @Override
    public void onInfo(int what, int extra) {
        // This callback has no info object, so null is passed.
        activity.info(what, extra, null);
    }

    @Override
    public void onError(int what, int extra, String errorInfo) {
        activity.error(what, extra);
    }
}
