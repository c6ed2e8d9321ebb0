/*
 * Relays the player SDK's prepared event to the activity's prepared method, which PlayerCallback
 * shares.
 */
package com.baidu.haokan.app.activity.splash;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public class PreparedListener implements CyberPlayerManager.OnPreparedListener {
    private final AdSplashActivity activity;

    public PreparedListener(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        activity.prepared();
    }
}
