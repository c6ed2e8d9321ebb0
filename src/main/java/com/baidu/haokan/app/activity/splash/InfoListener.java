/*
 * Passes player SDK info events, with what, extra and the info object, to the activity's info
 * method and returns false.
 */
package com.baidu.haokan.app.activity.splash;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public class InfoListener implements CyberPlayerManager.OnInfoListener {
    private final AdSplashActivity activity;

    public InfoListener(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInfo(int what, int extra, Object info) {
        activity.info(what, extra, info);
        return false;
    }
}
