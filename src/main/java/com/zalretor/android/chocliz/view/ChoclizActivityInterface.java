/*
 * Declares the same host operations as AudioPlayCallback plus pausing and removing the current
 * audio. It does not extend that interface, so implementing one does not satisfy the other.
 */
package com.zalretor.android.chocliz.view;

import android.view.View;

import com.zalretor.android.chocliz.repo.data.model.Chocliz;

public interface ChoclizActivityInterface {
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

    /**
     * pause current audio
     */
    void pauseCurrentAudio(boolean shouldPause);

    void removeCurrentAudio();
}
