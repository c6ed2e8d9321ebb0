/*
 * Events a player core sends to one listener: seeks, status transitions, buffering percent,
 * completion, error and info codes with boolean results, preparation, video size, progress ticks
 * and loading state.
 */
package com.baidu.haokan.player.inter;

import com.baidu.haokan.player.PlayStatus;

public interface MediaPlayerListener {
    void onSeek(long position);

    void onStatusChanged(PlayStatus preStatus, PlayStatus targetStatus);

    void onBufferingUpdate(int percent);

    void onCompletion();

    boolean onError(int what, int extra);

    boolean onInfo(int what, int extra);

    void onPrepared();

    void onSeekComplete();

    void onVideoSizeChanged(int width, int height);

    void onProgress(int duration, int currentPos, boolean reset);

    void onLoadingChanged(boolean loading);
}
