/*
 * Wraps a PlayerEventListener and forwards each player callback to the delegate set through
 * setListener, when one is present. On completion it first seeks the wrapped video view back to
 * position 0. On status changes it also turns PLAYING and PAUSE into onStart and onPause calls.
 * The delegate may be null or replaced at any time, and every forward checks it first.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils.player;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.newplayer.listener.PlayerEventListener;
import com.baidu.haokan.newhaokan.view.index.widget.ImmersiveVideoView;
import com.baidu.haokan.player.PlayStatus;

public class ImmersivePlayerListener implements PlayerEventListener {

    public PlayerEventListener listener;
    public ImmersiveVideoView videoView;
    public boolean isActive = false;
    public int screenHeight;
    public int screenWidth;

    /**
     * Screen size is read once from the application's display metrics, so a later rotation or
     * resize is not reflected.
     */
    public ImmersivePlayerListener(ImmersiveVideoView view) {
        this.videoView = view;
        this.screenHeight = Application.get().getResources().getDisplayMetrics().heightPixels;
        this.screenWidth = Application.get().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean onInfo(int what, int extra) {
        if (listener != null) {
            listener.onInfo(what, extra);
        }
        // Returns false whatever the delegate returns.
        return false;
    }

    @Override
    public boolean onError(int what, int extra) {
        if (listener != null) {
            listener.onError(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onSeekComplete() {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion() {
        // Without a video view, the delegate is not told of completion either.
        if (videoView == null) {
            return;
        }
        // The rewind is requested before the delegate's onCompletion runs.
        videoView.seekTo(0L);
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onPrepared() {
        if (listener != null) {
            listener.onPrepared();
        }

    }

    @Override
    public void onProgress(int currentPosition, int bufferPosition, boolean isPreLoadEnable) {
        if (listener != null) {
            listener.onProgress(currentPosition, bufferPosition, isPreLoadEnable);
        }
    }

    @Override
    public void onStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        // The delegate gets onStatusChanged first and then, for PLAYING or PAUSE, onStart or
        // onPause. Other statuses produce no extra call.
        if (listener != null) {
            listener.onStatusChanged(oldStatus, newStatus);
        }
        switch (newStatus) {
            case PLAYING:
                onStart();
                break;
            case PAUSE:
                onPause();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeek(long l) {
        if (listener != null) {
            listener.onSeek(l);
        }

    }

    /**
     * Passing null stops all forwarding, and only the completion rewind still runs.
     */
    public void setListener(PlayerEventListener listener) {
        this.listener = listener;
    }


    /**
     * 播放状态变为 PLAYING 时，回调该函数
     */
    @Override
    public void onStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }

    }

    /**
     * 播放暂停时，回调该函数
     */
    @Override
    public void onPause() {
        if (this.listener != null) {
            this.listener.onPause();
        }

    }

    /**
     * 加载状态变化时，转发给监听者
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }
}
