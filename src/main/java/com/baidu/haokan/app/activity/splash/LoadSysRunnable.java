/*
 * Fallback that loads mUri into the video view and the player when it runs before an install
 * success removes it from the handler. It sets isLoadSysRun so InstallCallback skips loading
 * again.
 */
package com.baidu.haokan.app.activity.splash;

import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;

public class LoadSysRunnable implements Runnable {
    private final AdSplashActivity activity;

    public LoadSysRunnable(AdSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isLoadSysRun = true;
        // Logs "noPlayerCore" when the player core is not loaded, but playback setup goes ahead
        // anyway.
        if (!HkVideoManager.getInstance().checkCoreLoaded()) {
            activity.sendPlayerPerfLog("noPlayerCore");
        }
        if (activity.mVideoView != null) {
            activity.mVideoView.setVideoURI(activity.mUri);
        }
        if (activity.mVideoPlayer != null) {
            activity.mVideoPlayer.setVideoUrl(activity.mUri.toString());
        }
    }
}
