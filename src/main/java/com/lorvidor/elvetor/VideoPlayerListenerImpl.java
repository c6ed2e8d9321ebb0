package com.lorvidor.elvetor;

public class VideoPlayerListenerImpl {
    public VideoPlayerListenerImpl(FeedPortraitVideoView arg0) {
    }
}
