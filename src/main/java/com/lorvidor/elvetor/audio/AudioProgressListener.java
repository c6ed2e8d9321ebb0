package com.lorvidor.elvetor.audio;

/**
 * A voice playback's length once known (ms), its end, or its failure (true when handled). The
 * length is optional to hear (its callers call super.onDuration).
 */
public abstract class AudioProgressListener {

    public void onDuration(int duration) {
    }

    public abstract void onComplete();

    public abstract boolean onError();
}
