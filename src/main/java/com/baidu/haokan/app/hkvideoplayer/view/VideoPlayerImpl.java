/*
 * Adapts a layer that holds a player to the VideoPlayerView contract. Listeners and events go to
 * the layer itself. Playback queries, seeking and fullscreen switching go to the player returned
 * by the layer's getHkPlayer. Each call fetches that player again rather than caching it, so every
 * result follows the layer's current answer. Fullscreen changes go through one helper that
 * switches only when the mode actually differs.
 */
package com.baidu.haokan.app.hkvideoplayer.view;

import android.view.TextureView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.layer.AbsContainerLayer;
import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.haokan.app.hkvideoplayer.listener2.VideoEventListener;
import com.baidu.searchbox.player.event.VideoEvent;
import com.baidu.searchbox.player.kernel.CyberVideoKernel;

public class VideoPlayerImpl implements VideoPlayerView {
    /**
     * Declared as HkBaseLayer, although the constructor receives an AbsContainerLayer. Every
     * method reaches the layer or its player through this field.
     */
    public HkBaseLayer playerHolder;

    public VideoPlayerImpl(AbsContainerLayer playerHolder) {
        this.playerHolder = playerHolder;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public final void setListener(VideoEventListener videoAppListener) {
        this.playerHolder.registerCommand(videoAppListener);
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public void postEvent(VideoEvent videoEvent) {
        this.playerHolder.sendEvent(videoEvent);
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public TextureView getTextureView() {
        // Walks from the layer through the player and its kernel layer to the video kernel's
        // render view.
        return this.playerHolder.getHkPlayer().getPlayerKernelLayer().getVideoKernel().getRenderView();
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public int getCurrentPositionWhenPlaying() {
        // Returns 0 when the player is paused or stopped. By contrast,
        // getCurrentPositionWithSeekTo reads the synced position in any state.
        if (isPlaying()) {
            return this.playerHolder.getHkPlayer().getSyncPositionMs();
        }
        return 0;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public boolean isAdShowing() {
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public long getCurrentPositionWithSeekTo() {
        return this.playerHolder.getHkPlayer().getSyncPositionMs();
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public boolean isPlaying() {
        return this.playerHolder.getHkPlayer().isPlaying();
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public int getDuration() {
        return this.playerHolder.getHkPlayer().getDurationMs();
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public boolean isFullScreen() {
        return this.playerHolder.getHkPlayer().isFullMode();
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public VideoEntity getVideoEntity() {
        return this.playerHolder.getHkPlayer().getVideoEntity();
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public void seekTo(long msec) {
        // Divides the milliseconds by 1000 with integer truncation before passing the value on.
        // For example, 90500 becomes 90, and any value under 1000 becomes 0.
        this.playerHolder.getHkPlayer().seekTo((int) (msec / 1000));
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public void exitFullscreen() {
        setFullscreenMode(false);
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.view.VideoPlayerView
    public void enterFullscreen() {
        setFullscreenMode(true);
    }

    /**
     * Checks the current mode first, so a request that matches it does nothing; for example,
     * enterFullscreen while already full. Otherwise it calls switchToFull or switchToHalf.
     */
    private void setFullscreenMode(boolean fullscreen) {
        if (fullscreen) {
            if (!isFullScreen()) {
                this.playerHolder.getHkPlayer().switchToFull();
                return;
            }
            return;
        }
        if (isFullScreen()) {
            this.playerHolder.getHkPlayer().switchToHalf();
        }
    }
}
