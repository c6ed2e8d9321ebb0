/*
 * Configures the shared video player for ads: local playback, scaling mode 0, muted, and the
 * kernel layer ignoring volume changes.
 */
package com.baidu.haokan.widget.ad;

import android.content.Context;

import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;

public class AdVideoView extends VideoPlayer2 {

    public AdVideoView(Context context) {
        super(context);
        setRemote(false);
        setVideoScalingMode(0);
        setGlobalMuteMode(true);
        mKernelLayer.setAcceptVolumeChange(false);
    }
}
