/*
 * Pause and resume hooks with empty bodies, plus a paused flag that isPaused reads.
 */
package com.lorvidor.elvetor.base;

public class VideoPlayer {
    private boolean paused;

    public void pause(boolean arg0) {
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
    }
}
