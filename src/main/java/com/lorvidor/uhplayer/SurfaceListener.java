package com.lorvidor.uhplayer;

public interface SurfaceListener {
    void onSurfaceDestroyed();

    void onSurfaceCreated();
}
