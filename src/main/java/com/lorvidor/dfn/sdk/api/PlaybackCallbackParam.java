package com.lorvidor.dfn.sdk.api;

public class PlaybackCallbackParam {
    public static class PlaybackListener {
    }
}
