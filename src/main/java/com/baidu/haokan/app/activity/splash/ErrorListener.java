/*
 * Forwards player SDK errors to the activity's error method with the what and extra codes,
 * dropping errorInfo, and returns true.
 */
package com.baidu.haokan.app.activity.splash;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public class ErrorListener implements CyberPlayerManager.OnErrorListener {
    private final AdSplashActivity activity;

    public ErrorListener(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(int what, int extra, Object errorInfo) {
        activity.error(what, extra);
        return true;
    }
}
