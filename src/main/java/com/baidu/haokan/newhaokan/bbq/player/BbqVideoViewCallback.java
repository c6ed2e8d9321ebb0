/*
 * Extends the player event listener with the callbacks a video view drives: lifecycle events,
 * binding, readiness, play state, progress, autoplay, and window attach and detach.
 */
package com.baidu.haokan.newhaokan.bbq.player;

import androidx.lifecycle.Lifecycle;

import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.PlayerEventListener;
import com.baidu.haokan.newhaokan.bbq.controller.base.BaseVideoMediaController;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;

/**
 * The type T ties the controller and the holder in bind to the same holder type.
 */
public interface BbqVideoViewCallback<T extends ImmersiveBaseHolder> extends PlayerEventListener {
    void onLifecycleEvent(Lifecycle.Event event);

    /**
     * Receives the controller, the holder and the video view together, so an implementation can
     * wire them up for one item.
     */
    void bind(BaseVideoMediaController<T> videoController, T videoHolder, ImmersiveVideoView videoView);

    void onVideoReady();

    void setPlaying(boolean play);

    void onProgress(long current, long duration, long displayProgress);

    void setAutoPlay(boolean autoPlay);

    void onAttachedToWindow();

    void onDetachedFromWindow();
}
