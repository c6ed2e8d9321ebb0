package com.lorvidor.elvetor.audio;

/**
 * The end of a voice playback, or its failure (true when handled).
 */
public interface AudioPlayCallback {

    void onComplete();

    default boolean onError() {
        return false;
    }
}
