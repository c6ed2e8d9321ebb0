/*
 * Starts CyberVideoViewProxy playback as soon as the source is prepared; the null check skips a
 * player already released on dismiss.
 */
package com.baidu.haokan.widget.dialog;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;

public class PreparedListener implements CyberPlayerManager.OnPreparedListener {
    public final PictureVideoDialog owner;

    public PreparedListener(PictureVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared() {
        if (owner.videoView != null) {
            owner.videoView.start();
        }
    }
}
