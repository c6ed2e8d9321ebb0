package com.lorvidor.elvetor.base;

public class VideoPlayer {
    private boolean paused;

    public void pause(boolean arg0) {
        // GEN
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        // GEN
    }

    public void playNext() {
        // GEN
    }
}
