package com.lorvidor.elvetor.libs.feed;

public interface SurfaceListener {
    void onSurfaceDestroyed();

    void onSurfaceCreated();
}
