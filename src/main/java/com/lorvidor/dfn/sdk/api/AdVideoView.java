package com.lorvidor.dfn.sdk.api;

public interface AdVideoView {
    void startPlay();
}
