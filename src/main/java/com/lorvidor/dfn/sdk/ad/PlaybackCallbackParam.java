package com.lorvidor.dfn.sdk.ad;

public class PlaybackCallbackParam {
    public interface PlaybackListener {
        default void onVideoError(int what, int extra) {
        }

        default void onVideoStart() {
        }

        default void onVideoPaused() {
        }

        default void onVideoResumed() {
        }

        default void onVideoCompleted() {
        }

        default void onProgressChanged(int extra) {
        }
    }
}
