package com.lorvidor.elvetor.audio;

/**
 * The end of a voice playback, or its failure (true when handled).
 */
public abstract class AudioPlayCallback {

    public void onComplete() {
    }

    public boolean onError() {
        return false;
    }
}
