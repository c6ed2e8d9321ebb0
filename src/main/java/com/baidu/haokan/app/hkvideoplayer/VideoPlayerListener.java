/*
 * Callbacks for player events: progress in milliseconds, playing and play-state changes,
 * screen-model and ad-state changes, video size and orientation, buffering percentage, errors as
 * what/extra codes, seek completion, and video start, pause and completion.
 */
package com.baidu.haokan.app.hkvideoplayer;

public interface VideoPlayerListener {
    void onProgress(long ms);

    void onPlayingChanged(boolean playing);

    void onPlayStateChanged(int state, int position, boolean auto);

    void onScreenModelChanged(int screenModel);

    void onAdStateChanged(int state);

    void onVideoStateChanged(int vWidth, int vHeight, boolean isVertical);

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);

    void onVideoStart();

    void onVideoPause();

    void onVideoCompletion();

}
