package com.baidu.haokan.app.hkvideoplayer.advideo;

/** Holds the listener type for playback position updates of the player and its ads. */
public class PositionUpdater {

    /** Told the current position and the duration, in milliseconds, as playback advances. */
    public interface PositionListener {
        void onProgressUpdate(long currentPosition, long duration);
    }
}
