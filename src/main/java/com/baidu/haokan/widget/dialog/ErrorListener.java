/*
 * Handles CyberVideoViewProxy playback errors by stopping playback and showing the placeholder
 * over the video area.
 */
package com.baidu.haokan.widget.dialog;

import android.view.View;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public class ErrorListener implements CyberPlayerManager.OnErrorListener {
    public final PictureVideoDialog owner;

    public ErrorListener(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(int what, int extra, Object arg2) {
        // videoView is null once the dialog has been dismissed, hence the check.
        if (owner.videoView != null) {
            owner.videoView.stopPlayback();
        }
        owner.placeHolder.setVisibility(View.VISIBLE);
        return true;
    }
}
