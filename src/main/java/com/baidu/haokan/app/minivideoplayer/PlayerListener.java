package com.baidu.haokan.app.minivideoplayer;

/**
 * Model层数据通知至View层
 */
public interface PlayerListener {

    /**
     * MiniVideoPlayerManager attaches a listener per page index and detaches it with null when
     * that page's player is released or reused.
     */
    void onPlayInfo(int error, String msg, boolean isAutoPlay, long time);

    void onCompletion();

    /**prepared to play*/
    void onPrepared();

    /**
     * @param isBuffering if true, is buffering
     */
    void onProgress(int currentPosition, int duration, boolean isBuffering);

    void onBufferingStart();

    void onBufferingEnd();

    void onSeekComplete();

    void onPlayerError();

    void onPlayerPaused();

    void onPlayerReleased();

    void onUrlChanged(String newUrl, boolean isFromNoWifi);

    void onVisibilityChanged(boolean isVisibleToUser);

    // Start and size events of the model player: a view that needs them overrides these.
    default void onPlayerStarted() {
    }

    default void onPlayerStartFromCompleted() {
    }

    default void onGetVideoSize(int width, int height) {
    }
}
