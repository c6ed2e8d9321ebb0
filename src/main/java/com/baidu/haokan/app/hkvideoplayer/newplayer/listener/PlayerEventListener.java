package com.baidu.haokan.app.hkvideoplayer.newplayer.listener;

import com.baidu.haokan.player.PlayStatus;

/**
 * What a player tells the view that shows it. The player (HkPlayer) reports loading, status,
 * preparation, seeks, progress, buffering, info, size and errors; the immersive holders listen to
 * the status and progress under the names they use (onPlayStatusChanged, onProgress(long)), to
 * which the player's calls lead.
 */
public interface PlayerEventListener {
    default void onLoadingChanged(boolean isLoading) {
    }

    default void onStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
        onPlayStatusChanged(oldStatus, newStatus);
    }

    default void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus) {
    }

    default void onPrepared() {
    }

    default void onSeek(long position) {
    }

    default void onSeekComplete() {
    }

    default void onCompletion() {
    }

    default void onBufferingUpdate(int percent) {
    }

    default void onProgress(int progress, int duration, boolean isEnd) {
        onSeekProgress(progress, duration, isEnd);
        onProgress((long) progress);
    }

    /**
     * The progress under the name the bbq media controllers listen to (position, duration).
     */
    default void onSeekProgress(int progress, int duration, boolean isEnd) {
    }

    /**
     * The position alone, under the name the bbq play-error controllers listen to.
     */
    default void onProgressUpdate(long currentPosition) {
    }

    default void onProgress(long currentPosition) {
        onProgressUpdate(currentPosition);
    }

    default boolean onInfo(int what, int extra) {
        return false;
    }

    default boolean onError(int what, int extra) {
        return false;
    }

    default void onVideoSizeChanged(int width, int height) {
    }

    default void onFirstFrame(int videoWidth, int videoHeight, boolean isAutoPlay) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default void onStart() {
    }

    default void onPause() {
    }
}
