package com.zalretor.live.player;

import android.view.TextureView;

/** Hears the live stream player, and gives it the view that it draws into. */
public interface PlayerCallback {
    TextureView getTextureView();

    void onPrepared();

    void onFirstFrame();

    void onBufferingStart();

    void onBufferingEnd();

    void onVideoSizeChanged(int width, int height);

    void onInfo(int what, String extra);

    void onData(int type, byte[] data);

    void onError(int what, String extra);

    void onCompletion();

    void onStopped();
}
