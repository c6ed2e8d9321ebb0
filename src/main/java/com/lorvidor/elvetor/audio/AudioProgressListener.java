package com.lorvidor.elvetor.audio;

/**
 * A voice playback's length once known (ms), its end, or its failure (true when handled).
 */
public interface AudioProgressListener {

    void onDuration(int duration);

    void onComplete();

    boolean onError();
}
