/*
 * Defines the operations on a player surface: fullscreen toggling, position and duration queries,
 * seeking, the render texture view, the current video entity, and wiring for events and listeners.
 */
package com.baidu.haokan.app.hkvideoplayer.view;

import android.view.TextureView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.listener2.VideoEventListener;
import com.baidu.searchbox.player.event.VideoEvent;

public interface VideoPlayerView {
    void enterFullscreen();

    /**
     * Unlike getCurrentPositionWithSeekTo, the implementation returns 0 whenever the player is not
     * playing.
     */
    int getCurrentPositionWhenPlaying();

    long getCurrentPositionWithSeekTo();

    int getDuration();

    TextureView getTextureView();

    VideoEntity getVideoEntity();

    boolean isAdShowing();

    boolean isFullScreen();

    boolean isPlaying();

    void postEvent(VideoEvent videoEvent);

    void seekTo(long msec);

    void setListener(VideoEventListener videoAppListener);

    void exitFullscreen();
}
