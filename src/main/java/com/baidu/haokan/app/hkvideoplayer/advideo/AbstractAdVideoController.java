/*
 * Drives an ad video view through serial playback by toggling its visibility: starting shows it;
 * preloading, resetting and releasing hide it; stopping and closing both go through finish.
 * Subclasses supply setVisible.
 */
package com.baidu.haokan.app.hkvideoplayer.advideo;

public abstract class AbstractAdVideoController implements SerialPlayable {

    @Override
    public void startPlayback() {
        setVisible(true);
    }

    /**
     * Notifies the listener, passing this controller, before hiding; with no listener set it only
     * hides.
     */
    public void finish() {
        if (serialCompleteListener != null) {
            serialCompleteListener.onSerialComplete(this);
        }
        setVisible(false);
    }

    @Override
    public void preload() {
        setVisible(false);
    }

    @Override
    public void reset() {
        setVisible(false);
    }

    @Override
    public void stop2() {
        finish();
    }

    @Override
    public void release2() {
        setVisible(false);
    }

    @Override
    public void setOnSerialCompleteListener(SerialCompleteListener listener) {
        serialCompleteListener = listener;
    };

    public SerialCompleteListener serialCompleteListener;

    @Override
    public boolean isPlayable() {
        return playable;
    }

    /**
     * Starts true, so a new controller reports playable until setPlayable changes it.
     */
    public boolean playable = true;

    @Override
    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void close() {
        finish();
    }

    /**
     * Does nothing here; subclasses may override.
     */
    public void adjustVolume(float delta) {
        /* by default, nothing to do here. */
    }

    public abstract void setVisible(boolean visible);
}
