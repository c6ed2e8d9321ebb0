package com.zalretor.live.audio.player;

/** Hears one AudioPlayer play: start, progress (whole seconds), stop, end, failure. */
public abstract class AudioPlayCallback2 {
    public void onStart() {
    }

    public void onProgress(int seconds) {
    }

    public void onStop() {
    }

    public void onComplete() {
    }

    /** Returns true when the failure was handled. */
    public boolean onError() {
        return false;
    }
}
