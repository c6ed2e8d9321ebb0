package com.lorvidor.elvetor;

public interface FeedPortraitListener {
    void onPlayCompletion();

    void onPlayError();

    void onRenderingStart();
}
