/*
 * When the player SDK install succeeds, this cancels the pending LoadSysRunnable on mHandler and
 * gives mUri to whichever of the video view and the player exists.
 */
package com.baidu.haokan.app.activity.splash;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public class InstallCallback implements CyberPlayerManager.InstallListener {
    private final AdSplashActivity activity;

    public InstallCallback(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInstallProgress(int percent, int status) {

    }

    @Override
    public void onInstallError(int errorCode, int module, String msg) {

    }

    @Override
    public void onInstallSuccess(int module, String msg) {
        activity.mHandler.removeCallbacks(activity.mLoadSysRunnable);
        // isLoadSysRun is set by LoadSysRunnable, so if that fallback has already run, the URI is
        // not set a second time.
        if (activity.mVideoView != null && !activity.isLoadSysRun) {
            activity.mVideoView.setVideoURI(activity.mUri);
        }
        if (activity.mVideoPlayer != null && !activity.isLoadSysRun) {
            activity.mVideoPlayer.setVideoUrl(activity.mUri.toString());
        }
    }
}
