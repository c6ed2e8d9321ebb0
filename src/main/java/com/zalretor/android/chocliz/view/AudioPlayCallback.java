/*
 * Host-side operations an audio comment view can invoke: open a chat or a share for a Chocliz,
 * show an animation, hand over a target view, and mute, unmute or read the video volume.
 */
package com.zalretor.android.chocliz.view;

import android.view.View;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;

public interface AudioPlayCallback {
    //private chat
    void jump2PrivateChat(Chocliz chocliz);

    //share
    void onAudioShareByChocliz(Chocliz chocliz);

    void showLottieAnimator();

    void attachTargetView(View targetView);

    //open mute
    void setVideoUnMute();

    void setVideoMute(boolean setVolume);

    /**
     * get current volume
     */
    int getCurrentVolume();

}
