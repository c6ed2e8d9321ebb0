/*
 * Contract for a player that reports play state, progress and background support, and accepts a
 * PlaybackListener.
 */
package com.baidu.haokan.app.hkvideoplayer.backgroundplay;

public interface PlaybackHost {

    /**
     * 获取播放状态
     */
    int getPlayState();

    int getPlayProgress();

    boolean isBackgroundEnabled();

    void setPlaybackListener(PlaybackListener listener);
}
