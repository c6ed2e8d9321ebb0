/*
 * Receives the player-core load result that setVideoURI requests when the core is not yet loaded.
 */
package com.baidu.haokan.widget.dialog;

import android.view.View;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public class InstallListener implements CyberPlayerManager.InstallListener {
    public final PictureVideoDialog owner;

    public InstallListener(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onInstallError(int what, int extra, String detail) {
        // Without a core nothing can play, so the placeholder stays visible.
        owner.placeHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInstallSuccess(int access, String url) {
        // On success, the URI stored in mUri goes to whichever player exists, unless isLoadSysRun
        // is set; setVideoURI resets that flag to false before loading.
        if (owner.videoView != null && !owner.isLoadSysRun) {
            owner.videoView.setVideoURI(owner.mUri);
        }
        if (owner.playerView != null && !owner.isLoadSysRun) {
            owner.playerView.setVideoUrl(owner.mUri.toString());
        }
    }

    @Override
    public void onInstallProgress(int percent, int status) {
    }
}
