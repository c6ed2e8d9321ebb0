/*
 * Reports the ad state for a player by asking an optional ad controller. When there is no
 * controller, it reports that there is no ad video and that no ad is playing.
 */
package com.baidu.haokan.app.hkvideoplayer.ad;

import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;

public class AdStatusHolder implements AdStatusProvider {
    /**
     * The constructor leaves this null, and getAdController, isAdVideo and isAdPlaying all accept
     * that null.
     */
    public VideoAdController adController;
    public VideoPlayer2 playerController;

    public AdStatusHolder(VideoPlayer2 playerHolder) {
        this.playerController = playerHolder;
        new PlayerStateAdapter(playerHolder);
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.ad.AdStatusProvider
    public boolean isAdVideo() {
        // The field is copied into a local so that the null check and the call use the same
        // reference.
        VideoAdController videoAdController = this.adController;
        if (videoAdController != null) {
            return videoAdController.getVideoAd();
        }
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.ad.AdStatusProvider
    public VideoAdController getAdController() {
        return this.adController;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.ad.AdStatusProvider
    public boolean hasAdController() {
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.ad.AdStatusProvider
    public boolean isAdPlaying() {
        // Short-circuits on a null controller, so the answer is false and no call is made.
        return adController != null && adController.isVideoAdPlaying();
    }
}
